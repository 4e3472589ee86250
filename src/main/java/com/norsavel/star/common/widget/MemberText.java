/*
 * Compound label row that inflates widget_membertext and sets the left title once from the
 * mt_title XML attribute. Callers can then replace only the right-hand text, through setContent.
 * Unlike ArrorText it offers no getter.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 会员购买页的信息一行：左边标题（mt_title 属性），右边内容
 */
public class MemberText extends RelativeLayout {
    private TextView tv_title;
    private TextView tv_content;

    public MemberText(Context context) {
        this(context, null);
    }

    public MemberText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_membertext, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_mt);
        tv_content = (TextView) findViewById(R.id.tv_content_mt);
        // Resolves the attribute through the theme with the given default style attribute. Without
        // an mt_title value the title is set to null and shows nothing.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MemberText, defStyleAttr, 0);
        tv_title.setText(typedArray.getString(R.styleable.MemberText_mt_title));
        typedArray.recycle();
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }
}
