/*
 * Builds grid cells for the live screen from a list of strings, inflating item_livex for each cell
 * and keeping its picture, name, SuperTextView and detail views in the holder. Each cell's click
 * and long-click go to the adapter itself, which must therefore be a View.OnClickListener and a
 * View.OnLongClickListener through BaseAdapter.
 */
package com.norsavel.star.star.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class LiveAdapter extends BaseAdapter<String> {
    private OnButtonClickListenr onButtonClickListenr;

    public LiveAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder returns only BaseViewHolder.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the cell's layout parameters resolve for
        // the grid, while RecyclerView adds the view itself.
        View v = mLayoutInflater.inflate(R.layout.item_livex, parent, false);
        // The single adapter instance receives clicks for every cell.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return new BaseViewHolder(v);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_livex;
        private TextView tv_name_livex;

        private SuperTextView stv_to_livex;

        private TextView tv_detial_livex;


        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_livex = (ImageView) itemView.findViewById(R.id.iv_pic_livex);
            tv_name_livex = (TextView) itemView.findViewById(R.id.tv_name_livex);
            stv_to_livex = (SuperTextView) itemView.findViewById(R.id.stv_to_livex);
            tv_detial_livex = (TextView) itemView.findViewById(R.id.tv_detial_livex);
        }
    }


    public interface OnButtonClickListenr {
        void OnButtonClick(int position);


    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {

        // Stores the callback, which stays null until this is called. A later call replaces the
        // earlier listener.
        this.onButtonClickListenr = onButtonClickListenr;
    }
}
