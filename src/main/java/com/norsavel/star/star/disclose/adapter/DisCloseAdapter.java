/*
 * Renders a feed of entries, each with a name, a like count, a description, a thumbnail and a
 * heart that shows the like state, and sends taps to one registered onClickener. Callers push a
 * fresh list through getData, which redraws every row. A tap on the like area reports the entry
 * id, its like flag as of the last bind and the row position. A tap elsewhere on the row reports
 * the id, the full avatar URL and the name. With no listener set, taps do nothing.
 */
package com.norsavel.star.star.disclose.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsavel.star.R;
import com.norsavel.star.star.disclose.bean.DisCloseBean;

import java.util.ArrayList;
import java.util.List;

public class DisCloseAdapter extends RecyclerView.Adapter<DisCloseAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter's own copy of the rows, and only getData changes it, so edits the caller makes
     * to its own list afterwards are not shown.
     */
    private List<DisCloseBean.DataBean.ListBean> list = new ArrayList<>();
    onClickener onClickener;
    /**
     * Scratch value shared by all binds: every onBindViewHolder overwrites it, so it only holds
     * the count of the row bound last.
     */
    private int i;

    public DisCloseAdapter(Context c) {
        context = c;
    }
    /**
     * Replaces all content and redraws every row. An empty list clears the feed. A null list makes
     * addAll throw NullPointerException after the old rows are already gone.
     */
    public void getData(List<DisCloseBean.DataBean.ListBean> l){
        list.clear();
        list.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout parameters on the item's root in XML are not applied
        // at inflation.
        View v = View.inflate(context, R.layout.item_disclose, null);
        return new ViewHolder(v);
    }
     @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DisCloseBean.DataBean.ListBean listBean = list.get(position);
        final String star_id = listBean.getId();
        final String name = listBean.getStar_name();
        holder.name.setText(name);
        // The count arrives as a string, so a null or non-numeric value throws
        // NumberFormatException here. Example: "25300" gives 25300 / 10000 = 2 by integer
        // division, shown as "2w".
        Integer like_num = Integer.valueOf(listBean.getLike_num());
        // counts of ten thousand and more are shown in units of "w"
        if (like_num >= 10000) {
            i = like_num / 10000;
            holder.num.setText(i+"w");
        } else {
            i = like_num;
            holder.num.setText(i+"");
        }

        holder.text.setText(listBean.getDescription());
        String thumb = listBean.getThumb();
        final String star_avatar = listBean.getStar_avatar();
        final String uri="http://media.example";
        // Built here so the item-click callback gets a full address rather than a bare avatar
        // path.
        final String uri_post="http://media.example" + star_avatar;

        Glide.with(context).load(uri + thumb).into(holder.thumb);
        // Captured at bind time. After the like state changes, the row must be rebound (for
        // example through getData) or the next tap reports the old flag.
        final int is_like = listBean.getIs_like();
        if (is_like == 1) {
            Glide.with(context).load(R.mipmap.xin).into(holder.is_like);
        } else {
            Glide.with(context).load(R.mipmap.hxin).into(holder.is_like);
        }
        holder.dianzan_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickener!=null){
                    onClickener.onClickener(listBean.getId(),is_like,position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickener!=null){
                    onClickener.onItemClick(star_id,uri_post,name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView is_like;
        TextView name;
        TextView num;
        TextView text;
        RelativeLayout dianzan_root;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.disclose_img);
            is_like = (ImageView) itemView.findViewById(R.id.disclose_is_like);
            name = (TextView) itemView.findViewById(R.id.disclose_name);
            num = (TextView) itemView.findViewById(R.id.disclose_like_num);
            text = (TextView) itemView.findViewById(R.id.disclose_te);
            dianzan_root = (RelativeLayout) itemView.findViewById(R.id.dianzan_root);
        }
    }
    public void setOnClickener(onClickener onClickener){
        this.onClickener = onClickener;
    }
    public interface onClickener{
        void onClickener(String id, int isLike, int position);
        void onItemClick(String star_id,String thumb,String name);
    }
}
