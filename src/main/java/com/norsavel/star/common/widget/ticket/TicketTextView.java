/*
 * Title and content row whose content TextView acts as a tap target. Taps on the content are
 * forwarded to an optional OnContentClickListener, while the getters and setters read or write the
 * two TextViews directly.
 */
package com.norsavel.star.common.widget.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;

public class TicketTextView extends RelativeLayout {
    private TextView tv_title_ttv, tv_content_ttv;
    private OnContentClickListener onContentClickListener;

    public TicketTextView(Context context) {
        this(context, null);
    }

    public TicketTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weight_tickettextview, this, true);
        tv_title_ttv = findViewById(R.id.tv_title_ttv);
        tv_content_ttv = findViewById(R.id.tv_content_ttv);
        // Only the content view gets a click listener here, so taps on the title or elsewhere in
        // the row are not forwarded by this class.
        tv_content_ttv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so one set after construction still
                // receives later taps; while it is null, taps are ignored.
                if (onContentClickListener != null) {
                    onContentClickListener.onContentClick();
                }
            }
        });


    }

    public String getContent() {
        return tv_content_ttv.getText().toString();
    }

    public void setContent(String content) {
        tv_content_ttv.setText(content);
    }

    public String getTitle() {
        return tv_title_ttv.getText().toString();
    }

    public void setTitle(String title) {
        tv_title_ttv.setText(title);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onContentClick();
    }
}
