/*
 * Row showing a title and a NumButtom counter that reports count changes to an optional listener.
 * The constructor inflates the layout and subscribes to the counter, so every add or mine step
 * forwards the counter's current int value through OnDelClickListener.OnNumChange. getNum and
 * setNum pass the count through as a String.
 */
package com.norsavel.star.common.widget.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.widget.NumButtom;

public class TicketNum extends RelativeLayout {
    private TextView tv_title_tn, tv_del_tn;
    private NumButtom nb_tn;
    private OnDelClickListener onDelClickListener;

    public TicketNum(Context context) {
        this(context, null);
    }

    public TicketNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weight_ticketnum, this, true);
        tv_title_tn = findViewById(R.id.tv_title_tn);
        nb_tn = findViewById(R.id.nb_tn);
        tv_del_tn = findViewById(R.id.tv_del_tn);
        // Both callbacks ignore the String they receive and report nb_tn.getNum() instead, so the
        // listener always gets the count as an int.
        nb_tn.setNumChangeListener(new NumButtom.onNumChangeListener() {
            @Override
            public void add(String num) {
                // With no listener set, changes are dropped; a listener set later receives only
                // the changes made after that.
                if (onDelClickListener != null) {
                    onDelClickListener.OnNumChange(nb_tn.getNum());
                }
            }

            @Override
            public void mine(String num) {
                if (onDelClickListener != null) {
                    onDelClickListener.OnNumChange(nb_tn.getNum());
                }
            }
        });

    }

    public String getTitle() {
        return tv_title_tn.getText().toString();
    }

    public void setTitle(String title) {
        tv_title_tn.setText(title);
    }

    /**
     * Concatenating with an empty string turns the int count into its decimal text, so 3 becomes
     * "3".
     */
    public String getNum() {
        return nb_tn.getNum() + "";
    }

    public void setNum(String num) {
        nb_tn.setNum(num);
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public interface OnDelClickListener {
        void OnNumChange(int num);
    }
}
