/*
 * Adapter over an untyped list whose rows each hold a nested RecyclerView. getData swaps the list
 * contents and redraws. onBindViewHolder overrides the base binding without calling it and only
 * looks up the row's item.
 */
package com.norsavel.star.star.disclose.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.star.disclose.bean.DisCloseDescBean;

import java.text.ParseException;
import java.util.List;

public class DisClsoeDescAdapter extends BaseAdapter {
    public DisClsoeDescAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

    }
    /**
     * Clears and refills the base class's list in place, then redraws every row. An empty list
     * leaves no rows.
     */
    public void getData(List<DisCloseDescBean.DataBean.ListBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the XML layout parameters apply.
        return new VideoViewHolder(mLayoutInflater.inflate(R.layout.disclose_desc_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only fetches the item, which throws if position is past the end of the list.
        mList.get(position);

    }

    private class VideoViewHolder extends BaseRecyclerViewHolder {
        RecyclerView rv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.item_desc_disclose_recycler);
        }
    }
}
