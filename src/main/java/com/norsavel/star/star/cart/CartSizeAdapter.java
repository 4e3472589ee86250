/*
 * Binds each size group to a row holding its name and a horizontally scrolling strip of option
 * views, one per entry in the group's value list. Option views built during a bind are kept per
 * row, so a click can select the tapped option and clear the rest of that row. Both clicks and
 * each bind report the row position and option index to the registered listener.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.star.pro.ProDetialBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CartSizeAdapter extends BaseAdapter<CartDialogSizeBean.DataBean.SizeBean> {


    IOnSizeSureClickListener iOnSizeItemClickListener;

    public CartSizeAdapter(Context mContext, List<CartDialogSizeBean.DataBean.SizeBean> mList) {
        super(mContext, mList);
    }

    public CartSizeAdapter(Context mContext, List<CartDialogSizeBean.DataBean.SizeBean> mList, List<ProDetialBean.DataBean.ProductSkuBean> skuList) {
        super(mContext, mList);
        this.skuList = skuList;
    }

    /**
     * Rebuilds the whole option strip on every bind instead of reusing child views, so the row's
     * stored option list is replaced each time. Example: a group with values S, M, L yields three
     * views, all selected if the group is flagged as selected, otherwise only S through firstView.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final CartDialogSizeBean.DataBean.SizeBean bean = mList.get(position);
        mHolder.tv_size_title.setText(bean.getName());
        LinearLayout layout = new LinearLayout(mContext);
        for (int i = 0; i < bean.getValue().size(); i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_size_item, null);
            final TextView textView = view.findViewById(R.id.stv_item);
            textView.setText("" + bean.getValue().get(i));

            if (bean.isSelect()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("cccccccccccccccc", position + "===" + finalI);
                    isClickItem = true;
                    // Matches by displayed text, so two options with the same text in one row are
                    // selected together; the row list comes from the latest bind of this position.
                    for (int j = 0; j < mAllTextList.get(position).size(); j++) {
                        if (textView.getText().toString().equals(mAllTextList.get(position).get(j).getText().toString())) {
                            mAllTextList.get(position).get(j).setSelected(true);
                        } else {
                            mAllTextList.get(position).get(j).setSelected(false);
                        }
                    }
                    iOnSizeItemClickListener.sizeItemClick(position, finalI);
                }
            });
            mTextList.add(textView);
            layout.addView(view);
            // firstView is never cleared in this class, so the first option of every bound row
            // starts selected, overriding the false state set above.
            if (i == 0 && firstView) {
                textView.setSelected(true);
            }
        }
        // Stores this row's option views under its position when that slot exists; otherwise the
        // list is appended at the end.
        if (position < mAllTextList.size()) {
            mAllTextList.set(position, mTextList);
        } else {
            mAllTextList.add(mTextList);
        }
        // Starts a fresh scratch list so the next bind does not add its views to the list just
        // stored for this row.
        mTextList = new ArrayList<>();
        mHolder.hori_size_value.removeAllViews();
        mHolder.hori_size_value.addView(layout);
        // Reports value 0 for the bound row after each bind, so the listener must be set before
        // the adapter is bound.
        iOnSizeItemClickListener.sizeItemClick(position, 0);
    }

    private boolean isClickItem = false;

    List<ProDetialBean.DataBean.ProductSkuBean> skuList = new ArrayList<>();

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_size_item, null);
        return new BaseViewHolder(view);
    }

    private boolean firstView = true;

    class BaseViewHolder extends BaseRecyclerViewHolder {

        TextView tv_size_title;
        HorizontalScrollView hori_size_value;

        public BaseViewHolder(View view) {
            super(view);
            tv_size_title = view.findViewById(R.id.tv_size_title);
            hori_size_value = view.findViewById(R.id.hori_size_value);
        }
    }

    public void setIOnSizeSureClickListener(IOnSizeSureClickListener iOnSizeItemClickListener) {
        this.iOnSizeItemClickListener = iOnSizeItemClickListener;
    }

    public interface IOnSizeSureClickListener {
        /**
         * pos is the adapter position of the row and allForm the index of the option within it, 0
         * for the report made after each bind.
         */
        void sizeItemClick(int pos, int allForm);
    }

    /**
     * mTextList collects option views during a single bind; mAllTextList holds the finished list
     * for each row, indexed by position.
     */
    List<TextView> mTextList = new ArrayList<>();
    List<List<TextView>> mAllTextList = new ArrayList<>();

}
