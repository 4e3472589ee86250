/*
 * Shows each tag string in a row with a delete icon; tapping the icon removes that entry from the
 * list shared with the owning screen and redraws all rows. Row clicks and long clicks are
 * forwarded to the adapter itself.
 */
package com.norsavel.star.star.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class TagAdapter extends BaseAdapter<String> {


    public TagAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
           BaseViewHolder viewHolder = (BaseViewHolder) holder;
        String tag = mList.get(position).toString();
        viewHolder.tv_name_tag.setText(tag);
        viewHolder.iv_delete_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value bound when the row was drawn; the full
                // notifyDataSetChanged rebinds every row, so a later delete uses the current
                // positions.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_tag, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new TagAdapter.BaseViewHolder(inflate);
    }

    private TagAdapter.OnButtonClickListenr onButtonClickListenr;

    public void setOnButtonClickListenr(TagAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name_tag;
        private ImageView iv_delete_tag;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_name_tag = itemView.findViewById(R.id.tv_name_tag);
            iv_delete_tag = itemView.findViewById(R.id.iv_delete_tag);
        }
    }
}
