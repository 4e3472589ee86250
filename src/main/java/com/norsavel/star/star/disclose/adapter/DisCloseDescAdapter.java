/*
 * Binds top-level comments, each showing the author's avatar and one styled line of name and text,
 * and hosting a nested list of its replies driven by a new DisCloseDescsAdapter. A long press on a
 * comment row or on any of its replies ends in the same onClickener call, carrying the id of the
 * item pressed. When a row is created, the adapter itself is wired in as its click and long-click
 * listener. Each bind then replaces that long-click listener with one that forwards to
 * onClickener.
 */
package com.norsavel.star.star.disclose.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.disclose.bean.DisCloseDescBean;

import java.text.ParseException;
import java.util.List;

public class DisCloseDescAdapter extends BaseAdapter<DisCloseDescBean.DataBean.ListBean> {
    /**
     * Overwritten on every bind, so it only holds the replies of the row bound last.
     */
    private List<DisCloseDescBean.DataBean.ListBean.ChildCommentBean> child_comment;
    onClickener onClickener;

    public DisCloseDescAdapter(Context context, List<DisCloseDescBean.DataBean.ListBean> list) {
        super(context, list);
    }

    private void initData() {
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder base, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only creates BaseViewHolder rows.
        BaseViewHolder holder = (BaseViewHolder) base;
        final DisCloseDescBean.DataBean.ListBean data = mList.get(position);
        data.getUser_id();
        child_comment = data.getChild_comment();
        String content = data.getContent();
        String name = data.getMember_name();
        String head = data.getMember_avatar();
        data.getIs_self();
        // Name and content are HTML-escaped before being wrapped, so markup typed by users shows
        // as plain text and only the name with its colon turns red. A null field shows as the word
        // null through String.valueOf.
        holder.tv_content_message.setText(Html.fromHtml( "<font color='#ff0000'>" + TextUtils.htmlEncode(String.valueOf(name)) + "：</font>" + TextUtils.htmlEncode(String.valueOf(content))));


        ImageLoad.loadCircleImage(head,holder.iv_head_message);

        // nested list of replies to this comment
        holder.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // A new child adapter is built on every bind, so a recycled row never shows the previous
        // comment's replies.
        DisCloseDescsAdapter adapter = new DisCloseDescsAdapter(mContext,data.getChild_comment());
        holder.recycler.setAdapter(adapter);
        adapter.setOnClickener(new DisCloseDescsAdapter.onClickener() {
            @Override
            public void onLongClickener(String id) {
                if (onClickener!=null){
                    // Reply ids reach the same callback as comment ids, so the receiver cannot
                    // tell from the call alone which kind was pressed.
                    onClickener.onClickener(id);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickener != null) {
                    onClickener.onClickener(data.getId());
                }
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click when the finger lifts.
                return false;
            }
        });

    }

    public static void hideInput(Context context,View v){
          InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
    }
    /**
     * Returns true as soon as one character falls in the range checked below. Null or empty input
     * gives false.
     */
    public boolean isChinese(String strName) {
        if (strName == null) {
            return false;
        }
        char[] ch = strName.toCharArray();
        for (char aCh : ch) {
            if (isChinese(aCh)) {
                return true;
            }
        }
        return false;
    }
    public boolean isChinese(char a){
        // Inclusive bounds on a single UTF-16 code unit, so characters stored as surrogate pairs
        // never match.
        return a>=0x4E00&&a<=0x9FA5;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return i;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_disclose_desc, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public void setOnClickener(onClickener onClickener){
        this.onClickener = onClickener;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_head_message;
        private TextView tv_name_message;
        private TextView tv_content_message;
        private RecyclerView recycler;

        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_head_message = (ImageView) itemView.findViewById(R.id.iv_head_message);
            tv_name_message = (TextView) itemView.findViewById(R.id.iv_name_message);
            tv_content_message = (TextView) itemView.findViewById(R.id.iv_content_message);
            recycler = (RecyclerView) itemView.findViewById(R.id.iv_chest);

        }
    }
    public interface onClickener{
        void onClickener(String id);
    }
}
