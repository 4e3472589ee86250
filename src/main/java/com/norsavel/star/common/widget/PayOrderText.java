/*
 * Order-detail row that inflates widget_payordertext and sets its left title once from the
 * pot_title XML attribute. After that, callers can change only the right-hand text.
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
 * 订单信息一行：左边标题（pot_title 属性），右边内容
 */
public class PayOrderText extends RelativeLayout {
    private TextView tv_title;
    private TextView tv_content;

    public PayOrderText(Context context) {
        this(context, null);
    }

    public PayOrderText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOrderText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_payordertext, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_pot);
        tv_content = (TextView) findViewById(R.id.tv_content_pot);
        // Reads the attribute through the theme with the given default style attribute. Without
        // pot_title the title is set to null and shows nothing.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PayOrderText, defStyleAttr, 0);
        tv_title.setText(typedArray.getString(R.styleable.PayOrderText_pot_title));
        typedArray.recycle();
    }

    /**
     * Replaces only the right-hand text. The title cannot be changed after construction.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }
}
