/*
 * Shows in every row a horizontally scrolling strip with one option view per pack title from the
 * whole list, so n packs give n rows of n options. Each row's option views are kept by position. A
 * click selects the options in that row whose text matches the tapped one, clears the others, and
 * reports the row and option index to the listener when one is set. Binding itself sends no
 * report, and the row title view is left unchanged.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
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

public class CartSizeDaAdapter extends BaseAdapter<ProDetialBean.DataBean.ProductPackBean> {


    IOnSizeSureClickListener iOnSizeItemClickListener;

    public CartSizeDaAdapter(Context mContext, List<ProDetialBean.DataBean.ProductPackBean> mList) {
        super(mContext, mList);
    }

    private boolean isClickItem = false;

    /**
     * The row's own pack is read, but only the full list supplies titles. Example: three packs
     * give three rows, each with three option views, nine views in all.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final ProDetialBean.DataBean.ProductPackBean bean = mList.get(position);
        LinearLayout layout = new LinearLayout(mContext);
        // Each row holds one view per pack option, in list order.
        for (int i = 0; i < mList.size(); i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_size_item, null);

            final TextView textView = view.findViewById(R.id.stv_item);

            textView.setText(mList.get(i).getTitle());

            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClickItem = true;
                    // Only the clicked option in the row is selected.
                    for (int j = 0; j < mAllTextList.get(position).size(); j++) {
                        if (textView.getText().toString().equals(mAllTextList.get(position).get(j).getText().toString())) {
                            mAllTextList.get(position).get(j).setSelected(true);
                        } else {
                            mAllTextList.get(position).get(j).setSelected(false);
                        }
                    }
                    // Without a listener a click still updates the row's selection; only the
                    // report is skipped.
                    if (iOnSizeItemClickListener != null) {
                        iOnSizeItemClickListener.sizeItemClick(position, finalI);
                    }
                }
            });
            mTextList.add(textView);
            layout.addView(view);
        }
        // Pads with empty lists so set() has a slot even when rows bind out of order. Example: a
        // first bind at position 2 adds three empty lists, growing the size from 1 to 3, then
        // replaces index 2.
        while (mAllTextList.size() <= position) {
            mAllTextList.add(new ArrayList<TextView>());
        }
        mAllTextList.set(position, mTextList);
        // Fresh scratch list, so the list stored for this row is not extended by the next bind.
        mTextList = new ArrayList<>();
        mHolder.hori_size_value.removeAllViews();
        mHolder.hori_size_value.addView(layout);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_size_item, null);
        return new BaseViewHolder(view);
    }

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
         * pos is the row position and allForm the index of the tapped option within the pack list.
         */
        void sizeItemClick(int pos, int allForm);
    }

    List<TextView> mTextList = new ArrayList<>();
    List<List<TextView>> mAllTextList = new ArrayList<>();

}
