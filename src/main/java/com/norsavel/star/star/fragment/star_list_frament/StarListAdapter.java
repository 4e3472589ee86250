/*
 * Supplies a fixed five-row list whose row layout and click behaviour depend on a viewType set
 * after construction. A viewType of 1993 gives star-list rows that report clicks, and any other
 * value gives fans rows without clicks.
 */
package com.norsavel.star.star.fragment.star_list_frament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class StarListAdapter extends BaseAdapter<String> {
    public StarListAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }
    /**
     * Starts at 0, which takes the non-1993 branch until setViewType is called. Set it before the
     * adapter is attached, because holders created earlier keep the layout they were inflated
     * with.
     */
    int viewType = 0;


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        if (viewType == 1993){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the base class listener directly, so with viewType 1993 a listener
                    // must be set before any row is clicked. The position reported is the one
                    // captured when the row was bound.
                    mOnItemClickListener.click(position);
                }
            });
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int type) {
        if (viewType == 1993){
            // A null root means the item's own layout parameters are not resolved against the
            // RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_star_list_item, null);
            return new BaseViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_list_item, null);
            return new BaseViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        // Ignores the list passed in, so the count stays 5 even for the empty lists both fragments
        // pass.
        return 5;
    }

    class BaseViewHolder extends BaseRecyclerViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
