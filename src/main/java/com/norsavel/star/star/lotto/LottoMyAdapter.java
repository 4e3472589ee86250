/*
 * Binds personal draws into the same lotto_item_plat row as the platform list. Only items whose
 * type parses to 2 are filled: image, name, description and a button label chosen by status, with
 * the ended status also recoloured. There is no time row and no click listener. Items of any other
 * type leave the recycled row's views as an earlier bind left them.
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

public class LottoMyAdapter extends BaseAdapter<LottoListBean> {
    /**
     * Colour resource id for an ended draw's button.
     */
    int brn = R.color.color_F77A62;
    public LottoMyAdapter(Context context, List<LottoListBean> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        final ViewHolder mHolder = (ViewHolder) holder;
        final LottoListBean lottoBean = mList.get(position);
        String t = lottoBean.getType();
        // Throws NumberFormatException if type is not a decimal integer.
        int type = Integer.valueOf(t);
        if (type ==2){
            String url = lottoBean.getBig_img();
            String status = lottoBean.getStatus();
            // A fresh mutable copy keeps this row's colour from reaching other rows that share the
            // layout's background.
            GradientDrawable background = (GradientDrawable) mHolder.btnBg.newDrawable().mutate();
            mHolder.btn.setBackgroundDrawable(background);
            // A status other than 1, 2 or 4 keeps whatever label the recycled button already had.
            if (Integer.valueOf(status)==1){
                mHolder.btn.setText("活动预告");
            }else if(Integer.valueOf(status)==2){
                mHolder.btn.setText("活动进行中");

            }else if (Integer.valueOf(status)==4){
                mHolder.btn.setText("活动已结束");
                // Only the ended state recolours the button; every bind starts from a fresh copy
                // of the shape.
                background.setColor(mHolder.btn.getResources().getColor(brn));
            }
            //给控件赋值
            ImageLoad.loadImage(url, mHolder.img);
            mHolder.name.setText(lottoBean.getStar_name());
            mHolder.desc.setText(lottoBean.getDesc());
        }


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
        Drawable.ConstantState btnBg;

        public ViewHolder(View itemView) {

            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_fragemnt_img_lotto);
            name = (TextView) itemView.findViewById(R.id.item_fragemnt_name_lotto);
            desc = (TextView) itemView.findViewById(R.id.item_fragemnt_desc_lotto);
            time = (TextView) itemView.findViewById(R.id.item_fragemnt_time_lotto);
            btn = (Button) itemView.findViewById(R.id.item_fragemnt_btn_lotto);
            // Read before any bind replaces the background, so each copy starts from the original
            // shape.
            btnBg = btn.getBackground().getConstantState();
        }
    }

}
