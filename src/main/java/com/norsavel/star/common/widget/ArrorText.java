/*
 * Compound settings row that inflates its own layout and takes the left title from the at_title
 * XML attribute once, at construction. The right-hand text is then read and written through
 * setContent and getContent.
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
 * 带右箭头的设置行：左边标题（at_title 属性），右边内容（setContent）
 */
public class ArrorText extends RelativeLayout {
    private TextView tv_title;
    private TextView tv_content;

    public ArrorText(Context context) {
        this(context, null);
    }

    public ArrorText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_arrortext, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_at);
        tv_content = (TextView) findViewById(R.id.tv_content_at);
        // Resolves the attribute through the theme with the given default style attribute. With no
        // at_title value the title is set to null and shows nothing.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrorText, defStyleAttr, 0);
        tv_title.setText(typedArray.getString(R.styleable.ArrorText_at_title));
        typedArray.recycle();
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public String getContent() {
        // Returns the text currently shown as a String: whatever setContent last set, or the
        // layout's default before that.
        return tv_content.getText().toString();
    }
}
