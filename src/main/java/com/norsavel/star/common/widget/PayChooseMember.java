/*
 * Payment selector with three tappable rows (rl_wx, rl_zfb, rl_ye). A tap first tells the
 * PayChooseListener which row was picked, then marks that row with the cart_choose_ok icon and the
 * main_farme background while resetting the other two rows to cart_choose_no and a transparent
 * background. Until setPayChooseListener is given a non-null listener, taps change nothing on
 * screen.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavel.star.R;

/**
 * 会员可以选择余额支付
 */
public class PayChooseMember extends LinearLayout {
    /**
     * While this is null, the click handlers skip both the callback and the visual update.
     */
    private PayChooseListener payChooseListener;


    public PayChooseMember(Context context) {
        this(context, null);



    }

    /**
     * Clears every row in runYE to transparent first and frames runWx last, so runWx ends framed
     * even if it also appears in the varargs.
     */
    private void changeChooseButton2(RelativeLayout runWx, RelativeLayout... runYE) {
        for (RelativeLayout child : runYE) {
            child.setBackgroundColor(Color.TRANSPARENT);
        }
        runWx.setBackgroundResource(R.drawable.main_farme);
    }

    public PayChooseMember(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChooseMember(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_paychoose_member, this, true);
        // Views are final locals captured by the click listeners, so they are looked up once here.
        final RelativeLayout rlWx = (RelativeLayout) findViewById(R.id.rl_wx);
        final ImageView iv_choose_wx = (ImageView) findViewById(R.id.iv_choose_wx);
        final RelativeLayout rlZfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        final ImageView iv_choose_zfb = (ImageView) findViewById(R.id.iv_choose_zfb);
        final RelativeLayout rlYe = (RelativeLayout) findViewById(R.id.rl_ye);
        final ImageView iv_choose_ye = (ImageView) findViewById(R.id.iv_choose_ye);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrorText, defStyleAttr, 0);

        // Callback first, then icon and background changes; the same order holds for the other two
        // rows.
        rlWx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payChooseListener != null) {
                    payChooseListener.onWxChoose();
                    changeChooseButton(iv_choose_wx, iv_choose_ye,iv_choose_zfb);
                    changeChooseButton2(rlWx, rlZfb,rlYe);

                }
            }
        });
        // Selects the rl_zfb row and resets rl_wx and rl_ye.
        rlZfb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payChooseListener != null) {
                    payChooseListener.onZfbChoose();
                    changeChooseButton(iv_choose_zfb, iv_choose_ye,iv_choose_wx);
                    changeChooseButton2(rlZfb,rlWx, rlYe);
                }
            }
        });

        // Selects the rl_ye row and resets rl_wx and rl_zfb.
        rlYe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payChooseListener != null) {
                    payChooseListener.onYeChoose();
                    changeChooseButton(iv_choose_ye, iv_choose_wx,iv_choose_zfb);
                    changeChooseButton2(rlYe,  rlZfb,rlWx);
                }
            }
        });
        typedArray.recycle();
    }

    /**
     * Resets every icon in chooseElse first and marks chooseYe last, so the chosen icon always
     * ends as cart_choose_ok.
     */
    private void changeChooseButton(ImageView chooseYe, ImageView... chooseElse) {
        for (ImageView child : chooseElse) {
            child.setImageResource(R.drawable.cart_choose_no);
        }
        chooseYe.setImageResource(R.drawable.cart_choose_ok);
    }



    public void setPayChooseListener(PayChooseListener payChooseListener) {
        this.payChooseListener = payChooseListener;
    }

    /**
     * One callback per row, called on every tap even when that row is already selected.
     */
    public interface PayChooseListener {
        void onWxChoose();

        void onZfbChoose();

        void onYeChoose();
    }
}
