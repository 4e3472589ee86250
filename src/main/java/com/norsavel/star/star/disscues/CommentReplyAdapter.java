/*
 * Binds each row of a reply list. It turns a CommReplyBean.CommentBean into one HTML-formatted
 * line of decoded text plus an avatar image. createRecyclerViewHolder inflates the row and wires
 * clicks to the adapter, and showViewHolder fills it from mList at the given position.
 */
package com.norsavel.star.star.disscues;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * 评论详情页的回复列表：头像 + "名字：内容" 或 "名字 回复 名字：内容"，内容为 Base64 编码
 */
public class CommentReplyAdapter extends BaseAdapter<CommReplyBean.CommentBean> {

    public CommentReplyAdapter(Context context, List<CommReplyBean.CommentBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        CommReplyBean.CommentBean commentBean = mList.get(position);
        String u_name = commentBean.getU_name();
        String parant_u_name = commentBean.getParant_u_name();
        try {
            // The content is turned into bytes, Base64-decoded and then read as UTF-8. A null
            // content or invalid Base64 lands in the catch below, and this row's text is then not
            // updated.
            String s = new String(Base64.decode(commentBean.getContent().getBytes(), Base64.DEFAULT), "utf-8");
            // TextUtils.isEmpty treats both null and "" as having no replied-to name.
            if (TextUtils.isEmpty(parant_u_name)) {
                viewHolder.tv_content_message.setText(Html
                        .fromHtml("<font color='#ff0000'>" + htmlText(u_name) + "：</font>" + htmlText(s)));
            } else {
                viewHolder.tv_content_message.setText(Html
                        .fromHtml("<font color='#ff0000'>" + htmlText(u_name) + "</font>" + "回复" + "<font color='#ff0000'>" + htmlText(parant_u_name) + "：</font>" + htmlText(s)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the avatar loads even when decoding failed.
        ImageLoad.loadImage(commentBean.getAvatar(), viewHolder.iv_head_message);
    }

    /**
     * Every value goes through htmlEncode before Html.fromHtml, so a name like A<B is shown
     * literally instead of starting a tag. String.valueOf turns a null into the text "null".
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        // The adapter itself is the click and long-click listener for every row view.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_head_message;
        private TextView tv_content_message;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_head_message = (ImageView) itemView.findViewById(R.id.iv_head_message);
            tv_content_message = (TextView) itemView.findViewById(R.id.iv_content_message);
        }
    }
}
