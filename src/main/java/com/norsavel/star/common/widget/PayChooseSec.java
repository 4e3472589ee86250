/*
 * Three-row option selector that marks the tapped row's icon with usediscount and the other two
 * with nodiscount, after telling a PayChooseListener which row was picked. Unlike PayChooseMember,
 * it only swaps icons and leaves the row backgrounds alone. Taps do nothing until a non-null
 * listener is set.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavel.star.R;

public class PayChooseSec extends LinearLayout {

    public PayChooseSec(Context context) {
        this(context, null);
    }

    public PayChooseSec(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChooseSec(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates widget_paychoose_sec into this view so the row and icon lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_paychoose_sec, this, true);
        final RelativeLayout rlWx = (RelativeLayout) findViewById(R.id.rl_wx);
        final ImageView iv_choose_wx = (ImageView) findViewById(R.id.iv_choose_wx);
        final RelativeLayout rlZfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        final ImageView iv_choose_zfb = (ImageView) findViewById(R.id.iv_choose_zfb);
        final RelativeLayout rlYe = (RelativeLayout) findViewById(R.id.rl_ye);
        final ImageView iv_choose_ye = (ImageView) findViewById(R.id.iv_choose_ye);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrorText, defStyleAttr, 0);

        rlWx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap neither calls back nor changes any icon.
                if (payChooseListener != null) {
                    payChooseListener.onWxChoose();
                    // Selected icon first, then the two to reset.
                    changeChooseButton(iv_choose_wx, iv_choose_ye, iv_choose_zfb);
                }
            }
        });
        rlZfb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payChooseListener != null) {
                    payChooseListener.onZfbChoose();
                    // Selects the rl_zfb icon and resets the rl_ye and rl_wx icons.
                    changeChooseButton(iv_choose_zfb, iv_choose_ye, iv_choose_wx);
                }
            }
        });
        rlYe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payChooseListener != null) {
                    payChooseListener.onYeChoose();
                    // Selects the rl_ye icon and resets the rl_wx and rl_zfb icons.
                    changeChooseButton(iv_choose_ye, iv_choose_wx, iv_choose_zfb);
                }
            }
        });
        typedArray.recycle();
    }

    /**
     * Resets each icon in chooseElse to nodiscount first, then marks chooseYe with usediscount.
     */
    private void changeChooseButton(ImageView chooseYe, ImageView... chooseElse) {
        for (ImageView child : chooseElse) {
            child.setImageResource(R.drawable.nodiscount);
        }
        chooseYe.setImageResource(R.drawable.usediscount);
    }

    /**
     * Read by each click handler at tap time, so it can be set or replaced after construction.
     */
    private PayChooseListener payChooseListener;

    public void setPayChooseListener(PayChooseListener payChooseListener) {
        this.payChooseListener = payChooseListener;
    }

    /**
     * Separate from PayChooseMember.PayChooseListener, so a listener for one widget does not fit
     * the other.
     */
    public interface PayChooseListener {
        void onWxChoose();

        void onZfbChoose();

        void onYeChoose();
    }
}
