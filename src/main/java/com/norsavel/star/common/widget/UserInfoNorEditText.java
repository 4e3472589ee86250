/*
 * Labelled single-line input built from an inflated layout, styled from the NorEditText attributes
 * and paired with a delete icon that clears the field. The constructor applies title visibility,
 * title and hint text, input type, sizes and colors. It then wires the icon and a text watcher
 * that shows the icon only while the field holds text. The public methods set or read the text and
 * title, move the cursor, or lock the field against focus.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.star.R;
import com.norsavel.star.common.utils.XStringUtils;

public class UserInfoNorEditText extends RelativeLayout {


    private TextView tv_title;
    private ImageView iv_del;
    private EditText et_content;
    /**
     * Values of the textType attribute: 1 selects masked password input, 2 digits only, and any
     * other value plain text.
     */
    private static final int STRING_TYPE_PASSWORD = 1;

    private static final int STRING_TYPE_PHONE = 2;

    public UserInfoNorEditText(Context context) {
        this(context, null);
    }

    public UserInfoNorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoNorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weight_noredittext_userinfo, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        et_content = (EditText) findViewById(R.id.et_content);

        // 自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NorEditText, defStyleAttr, 0);

        // Defaults to true, so the title shows unless the attribute is set to false.
        boolean isShowTitle = typedArray.getBoolean(R.styleable.NorEditText_isShowTitle, true);
        if (isShowTitle) {
            tv_title.setVisibility(VISIBLE);
        } else {
            tv_title.setVisibility(GONE);
        }

        String titleText = typedArray.getString(R.styleable.NorEditText_title);
        tv_title.setText(titleText);

        String content = typedArray.getString(R.styleable.NorEditText_contentHint);
        et_content.setHint(content);

        int textType = typedArray.getInt(R.styleable.NorEditText_textType, 0);
        Logger.i("textType:" + textType);
        if (textType == STRING_TYPE_PASSWORD) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (textType == STRING_TYPE_PHONE) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }


        // A result of 0 means the attribute is absent, so the layout's size is kept. getDimension
        // already returns pixels, hence COMPLEX_UNIT_PX.
        float titleSize = typedArray.getDimension(R.styleable.NorEditText_titleSize, 0);
        if (titleSize != 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        // 0 counts as unset, so a fully transparent color cannot be applied through this
        // attribute.
        int titlecolor = typedArray.getColor(R.styleable.NorEditText_titleColor, 0);
        if (titlecolor != 0) {
            tv_title.setTextColor(titlecolor);
        }

        float textSize = typedArray.getDimension(R.styleable.NorEditText_contentTextSize, 0);
        if (textSize != 0) {
            et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        int textcolor = typedArray.getColor(R.styleable.NorEditText_contentTextColor, 0);
        if (textcolor != 0) {
            et_content.setTextColor(textcolor);
        }


        // Recycled only after the last read; the array must not be used after this call.
        typedArray.recycle();


        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText triggers afterTextChanged at once, which sets the icon to GONE. The next
                // line then leaves it INVISIBLE, so the icon keeps its space.
                et_content.setText("");
                iv_del.setVisibility(INVISIBLE);
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls.
                if (!XStringUtils.isEmpty(s.toString())) {
                    iv_del.setVisibility(VISIBLE);
                } else {
                    iv_del.setVisibility(GONE);
                }
            }

        });

    }


    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setDelImage(int pic) {
        iv_del.setImageResource(pic);
    }

    // 获取内容
    public String getContent() {
        if (et_content.getText().toString() == null) {
            return "";
        }
        return et_content.getText().toString();
    }

    // 设置内容
    public void setEdittext(String str) {
        et_content.setText(str);
        // Places the cursor after the new text; str must not be null.
        et_content.setSelection(str.length());
    }

    // 移动游标到的末尾
    public void moveCursorToEnd(String string) {
        // Only the length of the argument is used. It must not exceed the field's current text
        // length, or setSelection throws IndexOutOfBoundsException.
        et_content.setSelection(string.length());
    }

    // 去除输入框的焦点
    public void setUnEdit() {
        // Removes focusability without clearing the text. A later text change still makes the
        // delete icon visible again through the watcher.
        et_content.setFocusable(false);
        iv_del.setVisibility(GONE);
    }
}
