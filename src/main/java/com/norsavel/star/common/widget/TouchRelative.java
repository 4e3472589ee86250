/*
 * Floating home-screen panel that switches between a collapsed label and an expanded detail block,
 * and can be dragged up and down along the right edge of the screen. Tapping the label shows the
 * details with a 1000 ms slide-in from the right and asks the IRefreshData callback to reload
 * data. Tapping the details slides them out and brings the label back once that animation ends.
 * Drag handling runs in dispatchTouchEvent before any child sees the event, while each child's
 * touch listener decides whether the release still counts as a tap. Both listeners and the drag
 * code write the shared isclick and startTime fields, and the four text setters fill in the detail
 * numbers.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.DisplayUtils;

/**
 * 首页悬浮框
 */

public class TouchRelative extends RelativeLayout implements View.OnTouchListener {

    private boolean mChildViewsCanTouch = true;

    private int height = 20;


    private int mDistanceY = 0;
    private TextView tvViewData;
    private int totalY = 0;
    /**
     * Press start time in milliseconds. It is written on every ACTION_DOWN by dispatchTouchEvent
     * and again by whichever child listener receives the press.
     */
    private long startTime = 0;
    /**
     * Shared by both child touch listeners. When true, the listener consumes the event, so the
     * view's own click handling does not fire.
     */
    private boolean isclick;
    private long endTime = 0;
    private LinearLayout llViewData;
    private int process = 0;
    private TextView tvTodayVisits;
    private TextView tvTodayActive;
    private TextView tvTotalVisits;
    private TextView tvTotalActive;
    private RelativeLayout rlViewData;
    private int moveX = 0;
    private int moveY = 0;
    private Context mContext;
    private float DownX;
    private float DownY;
    /**
     * Display size is read again on every dispatched event. screenHeight keeps 50 px clear at the
     * bottom as the drag limit.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Raw screen coordinates of the previous pointer position, so each move applies only the
     * change since the last event.
     */
    private int lastX;
    private int lastY;

    public TouchRelative(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public TouchRelative(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public TouchRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attaching with true makes the inflated views children of this layout, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_touch_home, this, true);
        tvViewData = (TextView) findViewById(R.id.tv_view_data);
        llViewData = (LinearLayout) findViewById(R.id.ll_detail_data);
        rlViewData = (RelativeLayout) findViewById(R.id.rl_view_data);
        tvTodayVisits = (TextView) findViewById(R.id.tv_today_visits);
        tvTodayActive = (TextView) findViewById(R.id.tv_today_active);
        tvTotalVisits = (TextView) findViewById(R.id.tv_total_visits);
        tvTotalActive = (TextView) findViewById(R.id.tv_total_active);
        // 按下超过100毫秒或发生移动时消费事件，不再当作点击
        tvViewData.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP decides on elapsed time alone and overwrites what ACTION_MOVE set. A
                // release after 80 ms yields false and the click fires; one after 150 ms yields
                // true and it is swallowed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 100.0) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }
                        break;
                }
                return isclick;
            }
        });

        tvViewData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the panel. The detail block becomes visible, the label turns INVISIBLE
                // but keeps its space, and the slide-in starts.
                llViewData.setVisibility(VISIBLE);
                tvViewData.setVisibility(INVISIBLE);
                translate_code(llViewData);
                // setOnIRefreshData must have been called before the label is tapped; until then
                // this field is null.
                iRefreshData.refreshData();
            }
        });

        // Same timing rule as the label's listener, sharing the same isclick and startTime fields.
        llViewData.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 100.0) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }
                        break;
                }
                return isclick;
            }
        });

        llViewData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the panel. The visibility swap back to the label waits for the end of
                // the slide-out.
                translate_TvCode(llViewData);
            }
        });


    }

    public void setOnViewDataView(IOnViewDateView onViewDateView) {
        this.onViewDateView = onViewDateView;
    }

    public interface IOnViewDateView {
        void onViewData();
    }

    IOnViewDateView onViewDateView;

    public void setOnDetailDataView(IOnDeatilViewDataView deatilViewDataView) {
        this.deatilViewDataView = deatilViewDataView;
    }

    public interface IOnDeatilViewDataView {
        void onViewData();
    }

    IOnDeatilViewDataView deatilViewDataView;

    public void translate(View view) {
        //加载动画文件
        Animation translate = AnimationUtils.loadAnimation(mContext, R.anim.translation_touch);
        //给控件设置动画
        view.setAnimation(translate);
        view.startAnimation(translate);
    }

    /**
     * Slides the given view in from 400 px right of its place. Fill-after holds the end position,
     * and onAnimationEnd clears the animation from llViewData specifically.
     */
    public void translate_code(View view) {
        //平移可以立即执行，但是时间为1000毫秒。
        TranslateAnimation translateAnimation = new TranslateAnimation(400f, 0f, 0f, 0f);
        // The four-float TranslateAnimation uses absolute pixel offsets, so the start offset is
        // 400 px whatever the view's width.
        translateAnimation.setDuration(1000);
        //监听动画的执行
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画开始执行
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //动画执行结束
            @Override
            public void onAnimationEnd(Animation animation) {
                //点击控件后清除掉动画执行的内容，这样控件在点G击之前就可以继续触发点击事件
                llViewData.clearAnimation();

            }

            //动画重复执行
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        //当fillEnabled为true时，fillBefore和fillAfter才会起作用
        translateAnimation.setFillEnabled(true);
        //执行结束时的位置
        translateAnimation.setFillAfter(true);
        view.setAnimation(translateAnimation);
        view.startAnimation(translateAnimation);
    }

    /**
     * Reverse of translate_code: slides the given view from 10 px to 400 px right. Clicks on the
     * detail block are off for the 1000 ms run so a second tap cannot restart it; at the end the
     * block is set to GONE and the label returns.
     */
    public void translate_TvCode(View view) {
        llViewData.setClickable(false);
        //平移可以立即执行，但是时间为1000毫秒。
        TranslateAnimation translateAnimation = new TranslateAnimation(10f, 400f, 0f, 0f);
        translateAnimation.setDuration(1000);
        //监听动画的执行
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画开始执行
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //动画执行结束
            @Override
            public void onAnimationEnd(Animation animation) {
                //点击控件后清除掉动画执行的内容，这样控件在点G击之前就可以继续触发点击事件
                llViewData.setClickable(true);
                tvViewData.setVisibility(View.VISIBLE);
                llViewData.setVisibility(View.GONE);
                // Clearing after the GONE swap drops the held fill-after offset, so the next
                // expand starts from the layout position.
                llViewData.clearAnimation();

            }

            //动画重复执行
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        //当fillEnabled为true时，fillBefore和fillAfter才会起作用
        translateAnimation.setFillEnabled(true);
        //执行结束时的位置
        translateAnimation.setFillAfter(true);
        view.setAnimation(translateAnimation);
        view.startAnimation(translateAnimation);
    }


    /**
     * Each of the four text setters skips the update when its view was not found in the inflated
     * layout.
     */
    public void setTodayVisitsText(String todayVisitsText) {
        if (tvTodayVisits != null) {
            tvTodayVisits.setText(todayVisitsText);
        }
    }


    public void setTodayActiveText(String todayActiveText) {
        if (tvTodayActive != null) {
            tvTodayActive.setText(todayActiveText);
        }
    }

    public void setTotalVisitsText(String totalVisitsText) {
        if (tvTotalVisits != null) {
            tvTotalVisits.setText(totalVisitsText);
        }
    }

    public void setTotalActiveText(String totalActiveText) {
        if (tvTotalActive != null) {
            tvTotalActive.setText(totalActiveText);
        }
    }

    public void setChildViewsCanTouch(boolean touch) {
        this.mChildViewsCanTouch = touch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * OnTouchListener entry point that passes the event to this layout's inherited onTouchEvent
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 整个view的点击touch :先调用dispatch分发后调用onTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Screen metrics are reloaded on each event, so a changed display size takes effect on the
        // next move.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 50;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only records the starting point and time; the panel moves only on
                // ACTION_MOVE.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                startTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // Candidate edges after applying the change in position; they are then clamped to
                // the screen.
                int left = rlViewData.getLeft() + dx;
                int top = rlViewData.getTop() + dy;
                int right = rlViewData.getRight() + dx;
                int bottom = rlViewData.getBottom() + dy;
                if (left < 0) {
                    left = 0;
                    right = left + rlViewData.getWidth();
                }
                if (right > screenWidth) {
                    left = screenWidth - rlViewData.getWidth();
                }
                // The vertical clamp keeps the panel between 0 and screenHeight. For example, with
                // screenHeight 1870 and a 200 px panel, a top of 1800 gives bottom 2000, which is
                // cut to 1870 with top 1670.
                if (top < 0) {
                    top = 0;
                    bottom = top + rlViewData.getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = screenHeight - rlViewData.getHeight();
                }
                // The horizontal placement ignores dx and the clamped left and right. The panel is
                // always laid out flush against the right screen edge, so only vertical dragging
                // has an effect.
                rlViewData.layout(screenWidth - rlViewData.getWidth(), top, screenWidth, bottom);
                ViewGroup.MarginLayoutParams ll = (MarginLayoutParams) rlViewData.getLayoutParams();
                // Copies the new top into the margins so the next layout pass keeps the dragged
                // position instead of resetting it. The left margin is the screen width minus 200
                // dp.
                ll.setMargins(screenWidth - DisplayUtils.dip2px(mContext, 200), top, 0, 0);
                //在layout的情况下也需要设置layoutparams才可以生效
                rlViewData.setLayoutParams(ll);
                // Moves the reference point here so the next move is measured from this position.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Calling super afterwards still delivers every event to the children, so taps on the
        // label or details keep working alongside drags.
        return super.dispatchTouchEvent(event);
    }

    public void setOnIRefreshData(IRefreshData mRefreshData) {
        this.iRefreshData = mRefreshData;
    }

    /**
     * Callback fired on each expand, set through setOnIRefreshData.
     */
    private IRefreshData iRefreshData;

    public interface IRefreshData {
        void refreshData();
    }


}
