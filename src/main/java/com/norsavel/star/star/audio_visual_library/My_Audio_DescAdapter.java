/*
 * Binds each top-level comment on an audio item to a row showing the author's avatar, name and
 * text. Every row also holds a nested list of that comment's child replies, drawn by a fresh
 * MyAudioDescsAdapter on each bind. A long press on a row sends that comment's id to the single
 * onClickener, and a long press on a child reply sends the child's id to the same listener. The
 * class also has static helpers for spotting CJK ideographs in a string and for hiding the soft
 * keyboard.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class My_Audio_DescAdapter extends BaseAdapter<My_Audio_DescBean.ListBean> {
    /**
     * May be null; each long-press path checks it before calling, so long presses are ignored
     * until setOnClickener is called.
     */
    onClickener onClickener;
    /**
     * Overwritten on every bind, so it only ever holds the children of the row bound most
     * recently.
     */
    private List<My_Audio_DescBean.ChildCommentBean> child_comment;

    public My_Audio_DescAdapter(Context mContext, List<My_Audio_DescBean.ListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        My_Audio_DescBean.ListBean listBean = mList.get(position);
        String member_avatar = listBean.getMember_avatar();
        String name = listBean.getMember_name();
        String content = listBean.getContent();
        ImageLoad.loadImage(member_avatar, viewHolder.iv_head_message);
        viewHolder.tv_name_message.setText(name);
        viewHolder.tv_content_message.setText(content);
        // A new layout manager and child adapter are created per bind; turning off nested
        // scrolling keeps the inner reply list from scrolling apart from the outer comment list.
        viewHolder.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.recycler.setNestedScrollingEnabled(false);
        child_comment = listBean.getChild_comment();
        MyAudioDescsAdapter myAudioDescsAdapter = new MyAudioDescsAdapter(mContext, child_comment);
        viewHolder.recycler.setAdapter(myAudioDescsAdapter);
        // A long press on a child reply forwards that reply's own id, not the parent comment's id.
        myAudioDescsAdapter.setOnClickener(new MyAudioDescsAdapter.onClickener() {
            @Override
            public void onLongClickener(String id) {
                if (onClickener != null) {
                    onClickener.onClickLongener(id);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickener != null) {
                    onClickener.onClickLongener(listBean.getId());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    // the content is Chinese Charator?
    public boolean isChinese(char c) {
        // True only for chars from U+4E00 to U+9FA5 inclusive; for example '中' (U+4E2D) gives
        // true, while 'a' (U+0061) gives false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    // does the content contain any Chinese Charator?
    public boolean isChinese(String str) {
        // Both null and an empty string give false, since the loop never runs for an empty string;
        // the scan stops at the first match.
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (isChinese(c)) {
                return true;// is the content existed Chaniese Charator return true else return false.
            }
        }
        return false;
    }

    public static void hideInput(Context context, View edView) {
        // Uses the window token of the given view, with flags 0.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(edView.getWindowToken(), 0);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching it to the parent; RecyclerView attaches the row itself.
        View inflate = mLayoutInflater.inflate(R.layout.item_disclose_desc, viewGroup, false);
        return new BaseViewHolder(inflate);
    }

    public void setOnClickener(onClickener onClickener) {
        this.onClickener = onClickener;
    }

    public interface onClickener {
        void onClickLongener(String content);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_head_message;
        private TextView tv_name_message;
        private TextView tv_content_message;
        private RecyclerView recycler;

        public BaseViewHolder(View view) {
            super(view);
            iv_head_message = (ImageView) view.findViewById(R.id.iv_head_message);
            tv_name_message = (TextView) view.findViewById(R.id.iv_name_message);
            tv_content_message = (TextView) view.findViewById(R.id.iv_content_message);
            recycler = (RecyclerView) view.findViewById(R.id.iv_chest);
        }
    }


}
