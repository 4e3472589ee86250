/*
 * Three-row payment picker. A click on any row repaints all three check icons through
 * changeChooseButton and then calls the matching listener method. The icons are the only record of
 * the choice, since no field holds the current method, so callers must track it from the
 * callbacks.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavel.star.R;

/**
 * 支付方式三选一（微信 / 支付宝 / 余额），默认微信；点一行就只有这一行显示选中并回调
 */
public class PayChoose extends LinearLayout {
    private PayChooseListener payChooseListener;

    public PayChoose(Context context) {
        this(context, null);
    }

    public PayChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_paychoose, this, true);
        RelativeLayout rlWx = (RelativeLayout) findViewById(R.id.rl_wx);
        final ImageView iv_choose_wx = (ImageView) findViewById(R.id.iv_choose_wx);
        RelativeLayout rlZfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        final ImageView iv_choose_zfb = (ImageView) findViewById(R.id.iv_choose_zfb);
        RelativeLayout rlYe = (RelativeLayout) findViewById(R.id.rl_ye);
        final ImageView iv_choose_ye = (ImageView) findViewById(R.id.iv_choose_ye);
        // Marks the WeChat row at construction. No listener can be set yet, so this default is
        // never reported.
        changeChooseButton(iv_choose_wx, iv_choose_zfb, iv_choose_ye);

        rlWx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon update comes before the callback, so the screen already shows the new
                // choice when the listener runs. Tapping the row that is already chosen reports it
                // again.
                changeChooseButton(iv_choose_wx, iv_choose_zfb, iv_choose_ye);
                if (payChooseListener != null) {
                    payChooseListener.onWxChoose();
                }
            }
        });
        rlZfb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChooseButton(iv_choose_zfb, iv_choose_wx, iv_choose_ye);
                if (payChooseListener != null) {
                    payChooseListener.onZfbChoose();
                }
            }
        });
        rlYe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChooseButton(iv_choose_ye, iv_choose_wx, iv_choose_zfb);
                if (payChooseListener != null) {
                    payChooseListener.onYeChoose();
                }
            }
        });
    }

    /**
     * Turns every image in others off before turning chosen on, so chosen ends up marked even if
     * it is also passed among the others.
     */
    private void changeChooseButton(ImageView chosen, ImageView... others) {
        for (ImageView child : others) {
            child.setImageResource(R.drawable.cart_choose_no);
        }
        chosen.setImageResource(R.drawable.cart_choose_ok);
    }

    public void setPayChooseListener(PayChooseListener payChooseListener) {
        this.payChooseListener = payChooseListener;
    }

    /**
     * The callbacks carry no data: which method fires is itself the choice.
     */
    public interface PayChooseListener {
        void onWxChoose();

        void onZfbChoose();

        void onYeChoose();
    }
}
