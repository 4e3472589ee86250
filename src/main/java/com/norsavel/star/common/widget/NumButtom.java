/*
 * Quantity stepper. The minus and plus views change num, mirror it in tv_num and report the new
 * value as a string to the listener. getNum reads num directly, and setNum replaces it from text.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 数量加减按钮：“-”最少减到 1，“+”不设上限，每次改变回调新的数量
 */
public class NumButtom extends LinearLayout {
    private static final int MIN_NUM = 1;
    private TextView tv_num;
    /**
     * Starts at the minimum, so a fresh widget shows 1 until setNum is called.
     */
    private int num = MIN_NUM;
    private onNumChangeListener numChangeListener;

    public NumButtom(Context context) {
        this(context, null);
    }

    public NumButtom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumButtom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_numbuttom, this, true);
        TextView tv_mine = (TextView) findViewById(R.id.tv_mine_nb);
        TextView tv_add = (TextView) findViewById(R.id.tv_add_nb);
        tv_num = (TextView) findViewById(R.id.tv_num_nb);
        tv_num.setText(String.valueOf(num));
        tv_mine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 or below, the tap is ignored and no callback fires, so mine() never reports
                // a value under 1.
                if (num <= MIN_NUM) {
                    return;
                }
                num--;
                tv_num.setText(String.valueOf(num));
                if (numChangeListener != null) {
                    numChangeListener.mine(String.valueOf(num));
                }
            }
        });
        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                tv_num.setText(String.valueOf(num));
                if (numChangeListener != null) {
                    numChangeListener.add(String.valueOf(num));
                }
            }
        });
    }

    public int getNum() {
        return num;
    }

    public void setNum(String num) {
        // Parses the text first, so non-numeric input throws NumberFormatException before the
        // display changes. Any integer is stored as given, and no callback fires.
        this.num = Integer.parseInt(num);
        tv_num.setText(num);
    }

    public void setNumChangeListener(onNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public interface onNumChangeListener {
        void add(String num);

        void mine(String num);
    }
}
