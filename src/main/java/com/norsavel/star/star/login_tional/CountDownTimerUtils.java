/*
 * Runs a countdown on a TextView. Each tick makes it unclickable and shows the whole seconds left,
 * and onFinish shows Resend and makes it clickable again.
 */
package com.norsavel.star.star.login_tional;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击，显示剩余秒数，结束后可再次获取
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("Resend");
        mTextView.setClickable(true);
    }
}
