/*
 * Binds MarqueenBean items to rows of adapter_marqueen_list. Each row shows the title, the content
 * and the creation time run through AppUtils.TenDateFormat, each with a fixed text prefix. The
 * list comes from the constructor through BaseAdapter. Every row's click goes to the adapter's own
 * listener, and MarqueeListActivity supplies its item click listener through
 * setOnItemClickListener.
 */
package com.norsavel.star.star.marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.AppUtils;

import java.text.ParseException;
import java.util.List;

public class MarqueenListAdapter extends BaseAdapter<MarqueenBean> {


    public MarqueenListAdapter(Context context, List<MarqueenBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // mList is the inherited list passed to the constructor; position indexes into it
        // directly.
        baseViewHolder.tv_marqueen_title.setText("Title："+ mList.get(position).getTitle());
        baseViewHolder.tv_marqueen_content.setText("Content："+ mList.get(position).getContent());
        baseViewHolder.tv_create_time.setText("createTime："+ AppUtils.TenDateFormat(mList.get(position).getCreatetime()));


        // Set on every bind, so a recycled row still sends its clicks to this adapter.
        baseViewHolder.itemView.setOnClickListener(this);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so no parent layout params from the RecyclerView are applied to
        // the item's root view at this point.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_marqueen_list, null);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }


    /**
     * Looks up the row's three TextViews once, so binding does not repeat findViewById calls.
     */
    class BaseViewHolder extends BaseRecyclerViewHolder {

        TextView tv_marqueen_title;
        TextView tv_marqueen_content;
        TextView tv_create_time;


        public BaseViewHolder(View view) {
            super(view);
            tv_marqueen_title = view.findViewById(R.id.tv_marqueen_title);
            tv_marqueen_content = view.findViewById(R.id.tv_marqueen_content);
            tv_create_time = view.findViewById(R.id.tv_create_time);


        }
    }
}
