/*
 * Binds LottoListBean items into the lotto_item_plat row for platform draws. Only items whose type
 * parses to 1 get their image, name, description, button label, button colour and time row filled.
 * Every item, whatever its type, gets a click listener that passes its rid to the listener set
 * through setOnClickener. The ViewHolder keeps the button's first background as a ConstantState so
 * that each bind starts from a fresh copy.
 */
package com.norsavel.star.star.lotto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.lotto.bean.LottoListBean;

import java.text.ParseException;
import java.util.List;

public class LottoAdapter extends BaseAdapter<LottoListBean> {
    private String timers;
    /**
     * Colour resource id applied to an ended draw's button.
     */
    int brn = R.color.color_F77A62;
    public LottoAdapter(Context context, List<LottoListBean> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder always returns this class's ViewHolder.
        final ViewHolder mHolder = (ViewHolder) holder;
        final LottoListBean lottoBean = mList.get(position);
        // Integer.valueOf throws NumberFormatException when type is not a decimal integer.
        int type = Integer.valueOf(lottoBean.getType());
        if (type ==1){
            String url = lottoBean.getBig_img();
            String status = lottoBean.getStatus();
            // newDrawable().mutate() gives this row its own GradientDrawable. Without it, the
            // ended colour set below would tint the shared background of other rows, and a
            // recycled row bound later to another status would keep it.
            GradientDrawable background = (GradientDrawable) mHolder.btnBg.newDrawable().mutate();
            mHolder.btn.setBackgroundDrawable(background);
            // Seconds from sign_time to start_time, both read as yyyy-MM-dd HH:mm. For example,
            // sign 10:00 and start 12:30 on the same day give 9000.
            long timers = TimeUtils.turnTime(lottoBean.getStart_time())-TimeUtils.turnTime(lottoBean.getSign_time());
            // 9000 is under a day, so it formats as 2:30:0.
            String timerse = TimeUtils.getTimers(timers);
            // Status 1 is a preview, 2 is in progress and shows the count row, and 4 is ended and
            // recolours the button. Any other status leaves the button text and count row as they were.
            if (Integer.valueOf(status)==1){
                mHolder.btn.setText("活动预告");
                mHolder.count.setVisibility(View.GONE);
            }else if(Integer.valueOf(status)==2){
                mHolder.btn.setText("活动进行中");
                mHolder.count.setVisibility(View.VISIBLE);
                mHolder.count.setText("活动时间："+timerse);


            }else if (Integer.valueOf(status)==4){
                mHolder.btn.setText("活动已结束");
                mHolder.count.setVisibility(View.GONE);
                background.setColor(mHolder.btn.getResources().getColor(brn));
            }
            //给控件赋值
            ImageLoad.loadImage(url, mHolder.img);
            mHolder.name.setText(lottoBean.getStar_name());
            mHolder.desc.setText(lottoBean.getDesc());
        }
        // Set again on every bind so that a recycled row reports the rid of the item it now shows.
        // onClickener is read at click time, so a listener set after binding is still used.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rid = lottoBean.getRid();
                if (onClickener!=null){
                    onClickener.onItemClickener(rid);
                }
            }
        });


    }




    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.lotto_item_plat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView img;
        TextView name;
        TextView desc;
        TextView time;
        Button btn;
        TextView count;
        Drawable.ConstantState btnBg;

        public ViewHolder(View itemView) {

            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_fragemnt_img_lotto);
            name = (TextView) itemView.findViewById(R.id.item_fragemnt_name_lotto);
            desc = (TextView) itemView.findViewById(R.id.item_fragemnt_desc_lotto);
            time = (TextView) itemView.findViewById(R.id.item_fragemnt_time_lotto);
            count = (TextView) itemView.findViewById(R.id.item_fragment_count_lotto);
            btn = (Button) itemView.findViewById(R.id.item_fragemnt_btn_lotto);
            // Taken from the inflated layout before any bind swaps the background, so each copy
            // starts from the layout's original shape.
            btnBg = btn.getBackground().getConstantState();
        }
    }
    /**
     * Null until setOnClickener is called; until then, clicks do nothing.
     */
    onClickener onClickener;
    public void setOnClickener(onClickener onClickener){
        this.onClickener = onClickener;
    }
    public interface onClickener{
        void onItemClickener(String rid);
    }

}
