/*
 * Lists pack options one per row as a toggleable title, letting several be selected at once.
 * Selection is kept as a set of pack ids rather than in the views, so each bind restores the right
 * state for a recycled row. Stock decides the background and whether the row is enabled. A click
 * on an accepted pack flips its state, updates the set, and tells the registered listener whether
 * it was added or removed.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.star.pro.ProDetialBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartSizeDasAdapter extends BaseAdapter<ProDetialBean.DataBean.ProductPackBean> {
    public CartSizeDasAdapter(Context mContext, List<ProDetialBean.DataBean.ProductPackBean> mList) {
        super(mContext, mList);
    }

    IOnSizeSureClickListener iOnSizeItemClickListener;
    private boolean isClickItem = false;
    private int count = 0;
    onClickener onClickener;
    /**
     * Replaces the list contents in place and rebinds every row; the selected ids are kept, so a
     * pack whose id reappears shows as selected.
     */
    public void getData(List<ProDetialBean.DataBean.ProductPackBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * id and title hold the pack from the most recent accepted click.
     */
    private String id;
    private String title;
    /**
     * Ids of the packs currently selected; each row's selected state is copied from here.
     */
    private final Set<String> selectedIds = new HashSet<>();

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final ProDetialBean.DataBean.ProductPackBean bean = mList.get(position);
        mHolder.tv_size_title.setText(bean.getTitle());
        // Read from the set on each bind because the holder may have last shown another pack.
        mHolder.tv_size_title.setSelected(selectedIds.contains(bean.getId()));
        //判断是否显示售罄规格
        if (bean.getStock() > 0) {
            //如果大于0，显示背景 可以被点击
            mHolder.tv_size_title.setBackgroundResource(R.drawable.slt_size_item_item);
            mHolder.tv_size_title.setEnabled(true);
        } else {
            //否则显示售罄背景，不可点击
            mHolder.tv_size_title.setBackgroundResource(R.drawable.slt_size_item_item_new_new);
            mHolder.tv_size_title.setEnabled(false);
        }

        mHolder.tv_size_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs with stock 0 are already disabled above; this check also returns for
                // negative stock, such as -1, before any state or callback changes.
                if (bean.getStock() < 0){
                    //库存小于0时不响应点击
                    return;
                }

                title = bean.getTitle();
                id = bean.getId();
                // Toggles based on the view's selected state, which matches the set because the
                // bind copied it from there.
                if (mHolder.tv_size_title.isSelected()) {
                    mHolder.tv_size_title.setSelected(false);
                    selectedIds.remove(id);
                    if (onClickener != null) {
                        onClickener.quxiao(id, title);
                    }
                } else {
                    mHolder.tv_size_title.setSelected(true);
                    selectedIds.add(id);
                    if (onClickener != null) {
                        onClickener.onclickenet(id, title);
                    }
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_size_item, null);
        return new BaseViewHolder(view);
    }

    public void setOnClickener(CartSizeDasAdapter.onClickener onClickener) {
        this.onClickener = onClickener;
    }

    /**
     * onclickenet is called when a pack becomes selected and quxiao when it is deselected, each
     * with that pack's id and title.
     */
    public interface onClickener {
        void onclickenet(String id, String title);

        void quxiao(String id, String title);
    }

    class BaseViewHolder extends BaseRecyclerViewHolder {

        TextView tv_size_title;
        HorizontalScrollView hori_size_value;

        public BaseViewHolder(View view) {
            super(view);
            // The title is the option view itself from the single-item layout.
            tv_size_title = view.findViewById(R.id.stv_item);
            hori_size_value = view.findViewById(R.id.hori_size_value);
        }
    }

    public void setIOnSizeSureClickListener(IOnSizeSureClickListener iOnSizeItemClickListener) {
        this.iOnSizeItemClickListener = iOnSizeItemClickListener;
    }

    public interface IOnSizeSureClickListener {
        void sizeItemClick(int pos, int allForm);
    }

    List<TextView> mTextList = new ArrayList<>();
    List<List<TextView>> mAllTextList = new ArrayList<>();
}
