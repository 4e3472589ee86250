/*
 * Title bar built entirely in code. A spacer as tall as the status bar sits on top, then a 48dp
 * bar with a back area on the left, a centred title and a right text button. XML attributes set
 * the title, the right text and whether back shows, and the setters later change colours, icons
 * and visibility.
 */
package com.norsavel.star.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.DisplayUtils;

/**
 * 标题栏：顶部状态栏占位、返回、标题、右侧按钮。未设置监听时返回键关闭所在的 Activity。
 */
public class TitleBar extends RelativeLayout {
    private View view_top_titlebar;
    private RelativeLayout titlebar;
    private LinearLayout ll_back;
    private ImageView iv_back_arror;
    private TextView tv_title;
    private TextView tv_right;
    private TitlebarClick titlebarClick;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int primary = getResources().getColor(R.color.colorPrimary);
        //顶部占位高度 = 状态栏高度（页面用了透明状态栏）
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. If it is missing, resId is
        // 0 and the spacer keeps a height of 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        view_top_titlebar = new View(context);
        // A generated id is needed so the bar can anchor below the spacer with BELOW.
        view_top_titlebar.setId(View.generateViewId());
        view_top_titlebar.setBackgroundColor(primary);
        addView(view_top_titlebar, new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight));

        titlebar = new RelativeLayout(context);
        titlebar.setId(R.id.titlebar);
        titlebar.setBackgroundColor(primary);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 48));
        barParams.addRule(BELOW, view_top_titlebar.getId());
        addView(titlebar, barParams);

        ll_back = new LinearLayout(context);
        ll_back.setGravity(Gravity.CENTER);
        // The back area is a 48dp-wide column spanning the bar's height, with the 24dp arrow
        // centred inside it.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 48), RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titlebar.addView(ll_back, backParams);
        iv_back_arror = new ImageView(context);
        iv_back_arror.setId(R.id.iv_back_arror);
        iv_back_arror.setImageResource(R.drawable.abc_ic_ab_back_material);
        // The arrow is tinted white. setIvLeftResoures removes this tint when the icon is swapped.
        iv_back_arror.setColorFilter(Color.WHITE);
        int iconSize = DisplayUtils.dip2px(context, 24);
        ll_back.addView(iv_back_arror, new LinearLayout.LayoutParams(iconSize, iconSize));

        tv_title = new TextView(context);
        tv_title.setId(R.id.tv_title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        // Limits the title to 220dp and one line, so a long title is cut with an ellipsis instead
        // of wrapping.
        tv_title.setMaxWidth(DisplayUtils.dip2px(context, 220));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titlebar.addView(tv_title, titleParams);

        tv_right = new TextView(context);
        tv_right.setTextColor(Color.WHITE);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(context, 15);
        tv_right.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titlebar.addView(tv_right, rightParams);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        tv_title.setText(ta.getString(R.styleable.TitleBar_tb_title));
        // Goes through setRightText, so a missing attribute hides the right button rather than
        // leaving an empty tap target.
        setRightText(ta.getString(R.styleable.TitleBar_tb_rightText));
        // The back area shows unless tb_showBack is explicitly false.
        ll_back.setVisibility(ta.getBoolean(R.styleable.TitleBar_tb_showBack, true) ? VISIBLE : GONE);
        ta.recycle();

        ll_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener takes over back entirely, so it must close the screen itself if
                // that is wanted.
                if (titlebarClick != null) {
                    titlebarClick.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the right text does nothing.
                if (titlebarClick != null) {
                    titlebarClick.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    //标题栏和顶部占位一起换背景（颜色资源）
    public void setTitleBgColor(int colorRes) {
        // Takes a colour resource id, not a colour value. setTitleBarBackgroundColor and
        // setTitleBarTopViewColor each take a value and change only one of the two views.
        titlebar.setBackgroundResource(colorRes);
        view_top_titlebar.setBackgroundResource(colorRes);
    }

    public void setTitleBarBackgroundColor(int color) {
        titlebar.setBackgroundColor(color);
    }

    public void setTitleBarTopViewColor(int color) {
        view_top_titlebar.setBackgroundColor(color);
    }

    //隐藏顶部状态栏占位（页面状态栏不透明时）
    public void setHindZhuangTai() {
        // The spacer no longer takes up height.
        view_top_titlebar.setVisibility(GONE);
    }

    public void setLlBackVisiable(int visibility) {
        ll_back.setVisibility(visibility);
    }

    public void setIvLeftBg(int res) {
        // Sets the background behind the arrow and leaves the arrow image itself unchanged.
        iv_back_arror.setBackgroundResource(res);
    }

    //换返回图标，使用图标本来的颜色
    public void setIvLeftResoures(int drawableRes) {
        iv_back_arror.clearColorFilter();
        iv_back_arror.setImageResource(drawableRes);
    }

    //右侧文字，为空时隐藏
    public void setRightText(String text) {
        tv_right.setText(text);
        // Null and empty text both hide the button: setRightText("") after a label removes it, and
        // any other text shows it again.
        tv_right.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setRightTextColor(int colorRes) {
        // Takes a colour resource id and resolves it here, unlike setTitleTextColor, which takes
        // the colour value.
        tv_right.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightVisibility(int visibility) {
        tv_right.setVisibility(visibility);
    }

    /**
     * Gives direct access to the right text view, so callers can change it beyond what the setters
     * cover.
     */
    public TextView getTvRight() {
        return tv_right;
    }

    public void setOnTitlebarClickListener(TitlebarClick titlebarClick) {
        this.titlebarClick = titlebarClick;
    }

    public interface TitlebarClick {
        void onBackClick();

        void onRightClick();
    }
}
