/*
 * Builds a login input row by inflating a layout that holds an icon view and a text field, then
 * configures the field from the LoginEditText styleable attributes read in the constructor. The
 * hint, hint color, icon background and input type are applied once at construction. After that,
 * callers only read the typed text through getContent. Every insertion passes an input filter that
 * admits letters and digits alone, and a text watcher logs each change.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.XStringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginEditTextNew extends RelativeLayout {
 
	private TextView tv_icon;
	private EditText et_content;


	public LoginEditTextNew(Context context) {
		this(context,null);
	}
 
	public LoginEditTextNew(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
 
	public LoginEditTextNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.widget_loginedittextnew, this, true);
 
		tv_icon = v.findViewById(R.id.tv_icon);
		et_content = v.findViewById(R.id.et_content);
  
		
		// Attributes are read by position in the LoginEditText styleable: index 1 is the input
		// type, 2 the hint, 3 the hint color resource and 4 the icon background.
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);

		String hint = arr.getString(2);

		int hintTextColor = arr.getResourceId(3, defStyleAttr);

		int inputType = arr.getInt(1, defStyleAttr);

		int ly_src = arr.getResourceId(4, defStyleAttr);

		et_content.setCursorVisible(true);
 
		// Only onTextChanged does any work, writing a log line; the field's behaviour depends on
		// the filter below, not on this watcher.
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("111111111111", "onTextChanged");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			 
			}
		});

		// Only letters and digits may be entered
		et_content.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Pattern pattern = Pattern.compile("^[a-z0-9A-Z]+$");
				Matcher matcher = pattern.matcher(source.toString());
				// The whole inserted chunk is tested, so pasting "ab-1" is refused in full rather
				// than trimmed to "ab1". Returning null keeps the input as typed and returning ""
				// drops it. A deletion passes an empty source, which fails the + pattern and
				// returns "", so deleting still works.
				if (matcher.matches()){
					return null;
				}
				return "";
			}
		}});
		
		if(!XStringUtils.isEmpty(hint)) et_content.setHint(hint);
		if(hintTextColor!=0) et_content.setHintTextColor(getResources().getColorStateList(hintTextColor));
		if(ly_src!=0) tv_icon.setBackgroundResource(ly_src);

		// Code 1 gives a numeric keypad, 2 gives masked text, and any other value gives plain
		// text.
		if(inputType==1){
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(inputType==2){
			et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		}else {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// The TypedArray is released only after every attribute above has been read, since it may
		// not be used once recycled.
		arr.recycle();
	}
 

	public String getContent(){
		return et_content.getText().toString();
	}
}
