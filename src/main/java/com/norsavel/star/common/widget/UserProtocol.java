/*
 * A TextView that works as a tick box. Each click flips a private flag and swaps the left compound
 * drawable to match. Callers read the current state through getIsAgree.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * “我已阅读并同意”勾选框（布局里给了 android:text 就用布局的文字）：每次点击切换是否同意，默认不同意。
 * 切换放在 performClick 里，页面另设的点击监听不会顶掉它。
 */
public class UserProtocol extends TextView {
    /**
     * False until the first click, and only performClick changes it.
     */
    private boolean isAgree = false;

    public UserProtocol(Context context) {
        this(context, null);
    }

    public UserProtocol(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProtocol(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("我已阅读并同意");
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Sets a 6 dp gap between the tick icon and the text, converted to pixels by screen
        // density; a density of 3.0 gives 18 px.
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        setClickable(true);
        // Draws the unticked icon at start because isAgree begins false.
        showAgree();
    }

    @Override
    public boolean performClick() {
        isAgree = !isAgree;
        showAgree();
        // The flag is flipped before super.performClick, so any OnClickListener that runs there
        // already sees the new value from getIsAgree.
        return super.performClick();
    }

    private void showAgree() {
        setCompoundDrawablesWithIntrinsicBounds(isAgree ? R.drawable.cart_choose_ok : R.drawable.cart_choose_no, 0, 0, 0);
    }

    public boolean getIsAgree() {
        return isAgree;
    }
}
