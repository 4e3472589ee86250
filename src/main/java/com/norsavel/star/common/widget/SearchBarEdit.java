/*
 * Search bar that forwards four events to one OnEditSearchClickListener: the left icon, the right
 * text, the input losing focus and the keyboard's search action. Each handler checks for a
 * listener first, so events before setOnEditSearchClickListener are dropped.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 顶部搜索栏：左返回、中间输入框（软键盘“搜索”触发 OnSoftSearch，输入框失去焦点触发 OnFouceChange）、右侧按钮
 */
public class SearchBarEdit extends LinearLayout {
    private EditText et_search;
    private OnEditSearchClickListener onEditSearchClickListener;

    public SearchBarEdit(Context context) {
        this(context, null);
    }

    public SearchBarEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_searchbaredit, this, true);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left_sbe);
        TextView tv_right = (TextView) findViewById(R.id.tv_right_sbe);
        et_search = (EditText) findViewById(R.id.et_search_sbe);

        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditSearchClickListener != null) {
                    onEditSearchClickListener.OnLeftClick();
                }
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditSearchClickListener != null) {
                    onEditSearchClickListener.OnRightClick();
                }
            }
        });
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the change to no focus is reported. The call carries no text, so the
                // listener must read it with getSearchText.
                if (!hasFocus && onEditSearchClickListener != null) {
                    onEditSearchClickListener.OnFouceChange();
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For the search action this returns true even with no listener, so the action
                // counts as handled. Any other action returns false and keeps the default
                // behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onEditSearchClickListener != null) {
                        onEditSearchClickListener.OnSoftSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public String getSearchText() {
        // Trims leading and trailing whitespace, so input of only spaces gives an empty string.
        return et_search.getText().toString().trim();
    }

    public void setSearchText(String text) {
        // Written as given, without trimming, so getSearchText may return less than was set.
        et_search.setText(text);
    }

    public void setOnEditSearchClickListener(OnEditSearchClickListener onEditSearchClickListener) {
        this.onEditSearchClickListener = onEditSearchClickListener;
    }

    /**
     * Each call carries no arguments. Which method fires tells the listener which event happened.
     */
    public interface OnEditSearchClickListener {
        void OnLeftClick();

        void OnFouceChange();

        void OnSoftSearch();

        void OnRightClick();
    }
}
