/*
 * Builds a phone-number input row with a button that requests a verification code for the typed
 * number. The constructor inflates the layout and applies the LoginEditText attributes as the
 * sibling login fields do, then wires the button. A click checks the number, posts it to the
 * Public/msg endpoint, and on success starts a 60-second countdown on the button. The countdown
 * timer sits in a static field, so the static start and stop helpers work on any TextView but
 * share one timer across all instances.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.star.login.MsgCodeBean;

public class LoginEditTextVer extends RelativeLayout {

	private TextView tv_icon;
	private EditText et_content;
	/**
	 * Refers to the timer last created by showCountDownTimer, shared by every instance;
	 * stopCountDownTimer cancels whichever timer this points to.
	 */
	private static CountDownTimer countDownTimer;
	private SuperTextView stv_getver;

	public LoginEditTextVer(Context context) {
		this(context, null);
	}

	public LoginEditTextVer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginEditTextVer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.widget_loginedittextver, this, true);

		tv_icon = v.findViewById(R.id.tv_icon);
		et_content = v.findViewById(R.id.et_content);
		stv_getver = v.findViewById(R.id.stv_getver);

		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);

		String hint = arr.getString(2);

		int hintTextColor = arr.getResourceId(3, defStyleAttr);

		int inputType = arr.getInt(1, defStyleAttr);

		int ly_src = arr.getResourceId(4, defStyleAttr);

		et_content.setCursorVisible(true);

		if (!XStringUtils.isEmpty(hint)) et_content.setHint(hint);
		if (hintTextColor != 0) et_content.setHintTextColor(hintTextColor);
		if (ly_src != 0) tv_icon.setBackgroundResource(ly_src);

		if (inputType == 1) {
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 2) {
			et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		arr.recycle();

		stv_getver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check runs on this widget's own text, so its content is the phone number
				// itself. An invalid number shows a toast and sends nothing.
				if (XStringUtils.checkPhoneNum(et_content.getText().toString())) {
					MsgCodeBean msgCodeBean = new MsgCodeBean();
					getVerCode2();
				} else {
					ToastUtils.showMessage("手机号不是标准手机号");
				}

			}
		});
	}

	public String getContent() {
		return et_content.getText().toString();
	}


	/**
	 * Posts the typed text as the phone parameter. Only onSuccess reacts, showing a toast and
	 * starting the countdown on the button. Server, empty-data and network failures show nothing
	 * and leave the button as it was.
	 */
	private void getVerCode2() {

		new XRetrofitUtils.Builder().setUrl("Public/msg")
				.setParams("phone",et_content.getText().toString())
				.build().AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onSuccess(String response) {
				ToastUtils.showMessage("验证码发送成功");
				showCountDownTimer(stv_getver);
			}

			@Override
			public void onServerError() {

			}

			@Override
			public void onNoData() {

			}

			@Override
			public void onNetWorkError() {

			}
		});
	}

	/**
	 * Uses the default suffix meaning seconds until resend.
	 */
	public static void showCountDownTimer(final TextView tv_time) {
		showCountDownTimer(tv_time,"秒后重发");
	}

	public static void showCountDownTimer(final TextView tv_time, final String content) {
		// Runs for 60 seconds with one tick per second. Each tick disables clicks and shows the
		// whole seconds left plus the suffix; for example, 42000 ms left shows 42 followed by the
		// suffix. onFinish restores clicks and shows the retry label.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				//计时过程是不可点击的
				tv_time.setClickable(false);
				tv_time.setText(millisUntilFinished / 1000 + content);
			}

			@Override
			public void onFinish() {
				tv_time.setClickable(true);
				tv_time.setText("再次获取");
			}
		}.start();
	}

	/**
	 * Works even when no timer was ever started, because the null check skips the cancel. Either
	 * way, the view is reset to clickable with the initial label.
	 */
	public static void stopCountDownTimer(TextView tv_time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		tv_time.setClickable(true);
		tv_time.setText("获取验证码");
	}

	public void isShowVerCode(boolean isShow){
		if(isShow){
			stv_getver.setVisibility(VISIBLE);
		}else {
			stv_getver.setVisibility(GONE);
		}
	}



}
