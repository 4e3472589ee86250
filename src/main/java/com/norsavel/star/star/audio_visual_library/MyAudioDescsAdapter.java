/*
 * Binds reply comments into item_message rows. Each row shows the author's avatar and one styled
 * line giving the author, the member replied to and the body. A long press on a row reports that
 * reply's id through the onClickener callback set with setOnClickener. The isChinese helpers test
 * text for CJK ideographs.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.text.Html;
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

public class MyAudioDescsAdapter extends BaseAdapter<My_Audio_DescBean.ChildCommentBean> {

    private OnButtonClickListenr onButtonClickListenr;
    onClickener onClickener;

    public MyAudioDescsAdapter(Context context, List<My_Audio_DescBean.ChildCommentBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        My_Audio_DescBean.ChildCommentBean bean = mList.get(position);
        String id = bean.getId();
        String body = bean.getContent();
        String username = bean.getMember_name();
        String img = bean.getMember_avatar();
        String to_name = bean.getTo_member_name();

        // Html.fromHtml colors both names red around the fixed 回复 (reply) text. For example,
        // author "A", target "B" and body "ok" render as "A回复B：ok", with A and B in red.
        viewHolder.tv_content_message.setText(Html.fromHtml("<font color='#ff0000'>" + username + "</font>回复" + "<font color='#ff0000'>" + to_name + "：</font>" + body));
        ImageLoad.loadImage(img, viewHolder.iv_head_message);
        //文字长按事件监听
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickener != null) {
                    onClickener.onLongClickener(bean.getId());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


    }

    /**
     * Returns true as soon as one character falls in U+4E00–U+9FA5, and null or empty input gives
     * false. For example, "abc中" is true at its last character.
     */
    public boolean isChinese(String word) {
        if (word == null) {
            return false;
        }
        char[] chars = word.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_head_message;
        private TextView tv_name_message;
        private TextView tv_content_message;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_head_message = (ImageView) itemView.findViewById(R.id.iv_head_message);
            tv_name_message = (TextView) itemView.findViewById(R.id.iv_name_message);
            tv_content_message = (TextView) itemView.findViewById(R.id.iv_content_message);
        }
    }

    public interface onClickener {
        void onLongClickener(String id);

    }

    public void setOnClickener(onClickener onClickener) {
        this.onClickener = onClickener;
    }
}
