/*
 * Compound view for entering a phone number and requesting a verification code, with a countdown
 * on the send button. The constructor inflates the layout, applies the styled attributes, and
 * wires the send button to getVerCode2. getVerCode2 chains two POST requests: Public/getVCode
 * returns JSON parsed into CodeBeanNew, and part of its code is posted with the phone to
 * Public/msg. Only when that second call succeeds does it show a toast and start
 * showCountDownTimer on the send button, which locks the button for sixty seconds and then
 * restores it as a resend button.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;

/**
 * description:验证码输入框
 */
public class VerEditTextNew extends RelativeLayout {

    private TextView tv_title;
    private ImageView iv_icon;
    private EditText et_content;
    private RelativeLayout rl_root;
    private int type;
    /**
     * Send button; the countdown timer toggles its clickability and text.
     */
    private SuperTextView stv_ver;

    public VerEditTextNew(Context context) {
        this(context, null);
    }

    public VerEditTextNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerEditTextNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_ver_edittext2_new, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_group);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        et_content = (EditText) findViewById(R.id.et_content);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        stv_ver = (SuperTextView) findViewById(R.id.stv_ver);
        // Attributes are read from the LoginEditText styleable by raw index rather than by
        // generated constants, so the indices used below must match the order declared for that
        // styleable.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LoginEditText, defStyleAttr, 0);
        String hint = ta.getString(2);
        // A color of 0 is treated below as unset, so the hint keeps the color from its layout.
        int hintColor = ta.getColor(3, 0);
        ta.getInt(1, defStyleAttr);
        int icon = ta.getResourceId(4, defStyleAttr);
        String title = ta.getString(6);
        // Borders default on; only an explicit false replaces the root background with
        // transparent.
        boolean isBorder = ta.getBoolean(5, true);
        type = ta.getInt(7, defStyleAttr);
        if (!isBorder)
            rl_root.setBackgroundColor(Color.TRANSPARENT);
        if (!XStringUtils.isEmpty(title))
            tv_title.setText(title);
        if (!XStringUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (hintColor != 0) {
            et_content.setHintTextColor(hintColor);
        }
        if (icon != 0) {
            iv_icon.setImageResource(icon);
        }
        // Recycled after all reads; the TypedArray must not be used past this point.
        ta.recycle();
        stv_ver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field holds the phone number, so an empty field shows a toast instead of
                // sending a request.
                if (XStringUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showMessage("手机号不能为空");
                } else {
                    getVerCode2();
                }
            }
        });
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    /**
     * Fills the field and then makes it non-focusable so the prefilled number cannot be edited;
     * nothing in this class makes it focusable again.
     */
    public void setContent(String content) {
        et_content.setText(content);
        et_content.setFocusable(false);
    }

    //获取验证码
    private void getVerCode2() {
        // The phone is read from the field when each request is built, so an edit made between the
        // two requests changes what the second one sends.
        new XRetrofitUtils.Builder()
                .setUrl("Public/getVCode")
                .setParams("phone", et_content.getText().toString())
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) {
                CodeBeanNew codeBean = JSON.parseObject(data, CodeBeanNew.class);
                String code = codeBean.getCode();
                String msm_code = "";
                // A null code leaves msm_code empty, and the second request is still sent with
                // that empty code.
                if (code != null) {
                    // Takes the characters at indices 2 through 5, so the code needs at least six
                    // characters; for example a code "ab1234cd" yields "1234".
                    msm_code = code.substring(2, 6);
                }
                // Nested inside the first success callback, so it runs only after the code has
                // been received.
                new XRetrofitUtils.Builder()
                        .setUrl("Public/msg")
                        .setParams("code", msm_code)
                        .setParams("phone", et_content.getText().toString())
                        .build().AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showMessage("验证码发送成功");
                        // Each successful send creates and starts a new timer on the send button.
                        showCountDownTimer(stv_ver).start();
                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onServerError() {

                    }
                });
            }
        });
    }


    /**
     * Static and returns an unstarted timer, so the caller must call start(); it ticks once a
     * second for sixty seconds.
     */
    public static CountDownTimer showCountDownTimer(final SuperTextView stv_time) {
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick so that taps cannot trigger another send while the
                // countdown runs.
                stv_time.setClickable(false);
                // Integer division truncates, so 59500 ms remaining shows as 59.
                long l = millisUntilFinished / 1000;
                stv_time.setText(l + "");
                //创建一个SpannableString对象
                SpannableString sp = new SpannableString(stv_time.getText().toString());
                ForegroundColorSpan architectureSpan = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.color_99));
                // The span start equals the digit count of l: 2 for 10 to 59 and 1 for 0 to 9, so
                // the span begins right after the digits.
                if (l >= 10) {
                    sp.setSpan(architectureSpan, 2, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(architectureSpan, 1, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Appends the seconds unit, giving text such as "59s".
                stv_time.setText(sp + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button once the sixty seconds run out and labels it for
                // resending.
                stv_time.setClickable(true);
                stv_time.setText("重新发送");
            }
        };
    }


}
