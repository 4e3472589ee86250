/*
 * Builds a login input row from an inflated layout holding an icon view and a text field,
 * configured once in the constructor from the LoginEditText styleable. Unlike the letter-and-digit
 * field, it adds no input filter or text watcher. The hint color is read as a color value rather
 * than a resource id. Callers read the typed text through getContent.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.XStringUtils;

public class LoginEditTextPassWord extends RelativeLayout {

	private TextView tv_icon;
	private EditText et_content;


	public LoginEditTextPassWord(Context context) {
		this(context, null);
	}

	public LoginEditTextPassWord(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginEditTextPassWord(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.widget_loginedittextpassword, this, true);

		tv_icon = v.findViewById(R.id.tv_icon);
		et_content = v.findViewById(R.id.et_content);

		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);

		String hint = arr.getString(2);

		// A result of 0 counts as unset, so a fully transparent hint color given in XML is also
		// ignored.
		int hintTextColor = arr.getColor(3, 0);

		int inputType = arr.getInt(1, defStyleAttr);

		int ly_src = arr.getResourceId(4, defStyleAttr);

		et_content.setCursorVisible(true);

		if (!XStringUtils.isEmpty(hint)) et_content.setHint(hint);
		if (hintTextColor != 0) et_content.setHintTextColor(hintTextColor);
		if (ly_src != 0) tv_icon.setBackgroundResource(ly_src);

		// The input type uses the same numeric codes as the other login fields: 1 for digits, 2
		// for masked text, and anything else for plain text.
		if (inputType == 1) {
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 2) {
			et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		arr.recycle();
	}

	public String getContent() {
		return et_content.getText().toString();
	}
}
