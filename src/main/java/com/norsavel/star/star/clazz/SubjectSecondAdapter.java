/*
 * Shows SubjectBean.DataBean.ChildBean items as rows of the item_clazzsecond layout, each with its
 * term name and an image loaded through ImageLoad, and colors the row whose position equals the
 * static currentSubject2. Binding a row also copies that row's non-empty is_auction and auction_id
 * into static fields. Those fields therefore hold the values of whichever such row was bound last,
 * which follows the order rows are bound in rather than the selection.
 */
package com.norsavel.star.star.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class SubjectSecondAdapter extends BaseAdapter<SubjectBean.DataBean.ChildBean> {
    private SubjectSecondAdapter.OnButtonClickListenr onButtonClickListenr;
    /**
     * Starts at -1, which matches no position, so no row is colored until a position is stored
     * here; every instance shares this one value.
     */
    public static int currentSubject2 = -1;
    public static String is_auction;
    public static String auction_id;
    public SubjectSecondAdapter(Context context, List<SubjectBean.DataBean.ChildBean> list) {
        super(context, list);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are changes to
     * the adapter's data.
     */
    public List<SubjectBean.DataBean.ChildBean> getList() {
        return mList;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) baseRecyclerViewHolder;
        SubjectBean.DataBean.ChildBean childBean = mList.get(position);
        holder.tv_title_second.setText(childBean.getTerm_name());
        if (currentSubject2 == position){
            holder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_d3b05e));
        }else {
            holder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_numberbtn_frame));
        }
        // TextUtils.isEmpty is true for both null and "", so a row without these values leaves the
        // previously stored ones in place.
        if (!TextUtils.isEmpty(childBean.getIs_auction())){
            is_auction = childBean.getIs_auction();
        }
        if (!TextUtils.isEmpty(childBean.getAuction_id())){
            auction_id = childBean.getAuction_id();
        }
        ImageLoad.loadImage(childBean.getImg(),holder.iv_ad_clazz);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzsecond, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder{
        private TextView tv_title_second;
        private ImageView iv_ad_clazz;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_second = (TextView) itemView.findViewById(R.id.tv_title_second);
            iv_ad_clazz = (ImageView) itemView.findViewById(R.id.iv_ad_clazz);
        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }
    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
