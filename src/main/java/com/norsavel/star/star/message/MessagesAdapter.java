/*
 * Binds MessagesBean.DataBean rows into item_message_accept, showing title, creation time, content
 * and a category label from n_type, with no selection, filtering or click handling. After calling
 * super, the constructor adds the given items to the inherited mList with addAll. Code "4" gets a
 * different label here than in MessageAdapter; the other six codes match.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class MessagesAdapter extends BaseAdapter<MessagesBean.DataBean> {

    public MessagesAdapter(Context context, List<MessagesBean.DataBean> mList) {
        super(context, mList);
        this.mList.addAll(mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        // position indexes directly into the inherited mList.
        MessagesBean.DataBean messageBean = mList.get(position);


        mHolder.item_msg_title.setText(messageBean.getTitle());
        mHolder.item_msg_time.setText(messageBean.getCreate_time());
        mHolder.item_msg_content.setText(messageBean.getContent());


        String n_type = messageBean.getN_type();
        // Codes "1" to "7" each pick a fixed label; any other value leaves the label as it was, so
        // a recycled row keeps its earlier text.
        if (n_type.equals("1")) {
            mHolder.item_msg_type.setText("票务");
        } else if (n_type.equals("2")) {
            mHolder.item_msg_type.setText("周边");
        } else if (n_type.equals("3")) {
            mHolder.item_msg_type.setText("系统");
        } else if (n_type.equals("4")) {
            mHolder.item_msg_type.setText("中奖");
        } else if (n_type.equals("5")) {
            mHolder.item_msg_type.setText("会员");
        } else if (n_type.equals("6")) {
            mHolder.item_msg_type.setText("视听馆");
        } else if (n_type.equals("7")) {
            mHolder.item_msg_type.setText("小爆料");
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; no click or long-click listener is set,
        // unlike MessageAdapter.
        View view = mLayoutInflater.inflate(R.layout.item_message_accept, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up the row's four TextViews once; unlike MessageAdapter's holder, it has no checkbox
     * and keeps no title colour.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        TextView item_msg_type;
        TextView item_msg_time;
        TextView item_msg_content;
        TextView item_msg_title;

        public BaseViewHolder(View view) {
            super(view);
            item_msg_type = (TextView) view.findViewById(R.id.item_msg_type);
            item_msg_time = (TextView) view.findViewById(R.id.item_msg_time);
            item_msg_content = (TextView) view.findViewById(R.id.item_msg_content);
            item_msg_title = (TextView) view.findViewById(R.id.item_msg_title);

        }
    }
}
