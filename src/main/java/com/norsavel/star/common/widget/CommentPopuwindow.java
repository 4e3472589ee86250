/*
 * A popup window hosting a comment input with a comment view and an emoji button, each forwarding
 * taps to a callback registered through its setter. Only the single-argument constructor inflates
 * the layout, wires the clicks and sets the content; the other two build an empty popup. The popup
 * is focusable and dismisses on outside touch, so the input can take keyboard focus.
 */
package com.norsavel.star.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norsavel.star.R;

public class CommentPopuwindow extends PopupWindow {


    View view;
    IConmmentStView iConmmentStView;
    ICommentIvEmojiView iCommentIvEmojiView;
    ImageView ivEmoji;
    EditText et_content_commen;
    Activity activity;

    public void setRootView(View view) {
        this.view = view;
    }
    public CommentPopuwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public CommentPopuwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentPopuwindow(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws.
        activity =(Activity)context;
        View view = LayoutInflater.from(context).inflate(R.layout.popu_comment, null, false);
        SuperTextView stvComment = (SuperTextView)view.findViewById(R.id.stv_commen);
        ivEmoji = (ImageView)view.findViewById(R.id.iv_emoji);
        et_content_commen = (EditText)view.findViewById(R.id.et_content_commen);
        et_content_commen.setFocusable(true);
        et_content_commen.setFocusableInTouchMode(true);
        et_content_commen.requestFocus();
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background to react to outside touches on older Android
        // versions, and full transparency keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        //取消背景灰色
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Sets the host activity's window to full opacity while the popup is built.
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        //添加点击事件
        stvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnICommentStView must be
                // called before the user can tap. The emoji handler below needs
                // setOnICommentIvEmojiView in the same way.
                iConmmentStView.onStClick();

            }
        });
        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCommentIvEmojiView.onEmojiClick();
            }
        });

        setContentView(view);
    }

    public void setOnICommentStView(IConmmentStView iConmmentStView) {
        this.iConmmentStView = iConmmentStView;
    }
    public void setOnICommentIvEmojiView(ICommentIvEmojiView iCommentIvEmojiView) {
        this.iCommentIvEmojiView = iCommentIvEmojiView;
    }

    public interface IConmmentStView {
        void onStClick();
    }
    public interface ICommentIvEmojiView {
        void onEmojiClick();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }


}
