/*
 * Input row with a send-code button. The user types an email address, and a tap on the button
 * posts it to the server; the reply then starts a 60-second countdown on that button. Styling
 * comes from the LoginEditText attributes, read by position in the styleable array. The tap
 * handler first checks for an empty field. Only a successful response shows a toast and starts the
 * timer; the other outcomes do nothing.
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

import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;

/**
 * 带验证码输入框
 */

public class VerEditText extends RelativeLayout {

    private TextView tv_title;
    private ImageView iv_icon;
    private EditText et_content;
    private RelativeLayout rl_root;
    private int type;
    private SuperTextView stv_ver;

    public VerEditText(Context context) {
        this(context, null);
    }

    public VerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ver_edittext2, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_group);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        et_content = (EditText) findViewById(R.id.et_content);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        stv_ver = (SuperTextView) findViewById(R.id.stv_ver);

        // The indices passed to the getters below are positions in the LoginEditText styleable
        // array and follow the order the attributes are declared in. Reordering that declaration
        // changes which attribute each read returns.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);

        String contentHint = typedArray.getString(2);
        int hintTextColor = typedArray.getColor(3, 0);
        int textType = typedArray.getInt(1, defStyleAttr);
        // Falls back to defStyleAttr, which is 0 through the shorter constructors, so the icon is
        // left as the layout set it.
        int iconResourceId = typedArray.getResourceId(4, defStyleAttr);
        String titleText = typedArray.getString(6);
        // The background is kept unless the attribute is explicitly false, in which case the root
        // becomes transparent.
        boolean isSetBackground = typedArray.getBoolean(5, true);
        type = typedArray.getInt(7, defStyleAttr);
        if (!isSetBackground) {
            rl_root.setBackgroundColor(Color.TRANSPARENT);
        }
        // Title and hint are only replaced when the attribute has text, so layout defaults survive
        // an empty or absent value.
        if (!XStringUtils.isEmpty(titleText)) {
            tv_title.setText(titleText);
        }
        if (!XStringUtils.isEmpty(contentHint)) {
            et_content.setHint(contentHint);
        }
        // A result of 0 means the attribute was absent or transparent, so the hint color from the layout is kept.
        if (hintTextColor != 0) {
            et_content.setHintTextColor(hintTextColor);
        }
        if (iconResourceId != 0) {
            iv_icon.setImageResource(iconResourceId);
        }
        typedArray.recycle();

        stv_ver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made whenever the field holds any text; no format check is done
                // here.
                if (XStringUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showMessage("邮箱不能为空");
                } else {
                    getVerCode2();
                }
            }
        });

    }


    /**
     * 获取输入框的内容
     */
    public String getContent() {
        return et_content.getText().toString();
    }

    // 设置内容

    public void setContent(String content) {
        et_content.setText(content);
        // Setting content also locks the field against focus, so it is shown as read-only.
        et_content.setFocusable(false);
    }

    /**
     * Posts the field's text as email, with lan fixed to zh, to Public/send_email. Only onSuccess
     * reacts, and the button stays clickable while the request is pending.
     */
    private void getVerCode2() {
        new XRetrofitUtils.Builder()
                .setUrl("Public/send_email")
                .setParams("email", et_content.getText().toString())
                .setParams("lan", "zh")
                .build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showMessage("发送成功");
                // A new timer is created and started on each successful response.
                showCountDownTimer(stv_ver).start();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    /**
     * 倒计时 一个CountDownTimer在新建的时候，会有两个参数，第一个参数是倒计时总时长，第二个参数是定时回调时间间隔。
     * 只要执行其start()方法，即开始计时，onTick()在每次计时间隔会执行，onFinish()会在计时结束后执行。
     */
    public static CountDownTimer showCountDownTimer(final SuperTextView stv_time) {
        // 60000 ms in total with a tick every 1000 ms. Each tick makes the button unclickable, and
        // the returned timer does not run until start() is called.
        CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //按钮改成不可点击状态
                stv_time.setClickable(false);
                //显示剩余秒数
                stv_time.setText(millisUntilFinished / 1000 + "");
                // Integer division gives whole seconds: 59400 ms shows 59, and 8700 ms shows 8.
                SpannableString spannableString;
                spannableString = new SpannableString(stv_time.getText().toString());
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.color_99));

                //设置不同的位数显示不同的颜色。（设置字体颜色根据位数来）
                if (millisUntilFinished / 1000 < 10) {
                    // The span starts at the digit count, which is 1 below ten seconds and 2
                    // otherwise, so it begins right after the number.
                    spannableString.setSpan(colorSpan1, 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(colorSpan1, 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                //应用颜色样式
                stv_time.setText(spannableString);
            }

            @Override
            public void onFinish() {
                //倒计时结束，恢复原始状态
                stv_time.setClickable(true);
                // The button becomes tappable again and the countdown text is replaced by the
                // resend label.
                stv_time.setText("重新发送");
            }
        };
        return mCountDownTimer;
    }

}
