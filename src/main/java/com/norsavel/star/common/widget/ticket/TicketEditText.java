/*
 * Labelled text-entry row: it inflates a layout holding a title TextView and an EditText, and its
 * getters and setters read or write those two views directly.
 */
package com.norsavel.star.common.widget.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;

public class TicketEditText extends RelativeLayout {
    private TextView tv_title_tet;
    private EditText et_content_tet;

    public TicketEditText(Context context) {
        this(context, null);
    }

    public TicketEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view, so both child views can be found by id right after inflation; the
        // other constructors chain here, so every instance sets them up.
        LayoutInflater.from(context).inflate(R.layout.weight_ticketedittext, this, true);
        tv_title_tet = findViewById(R.id.tv_title_tet);
        et_content_tet = findViewById(R.id.et_content_tet);
    }

    /**
     * Returns the current text as a String, which is empty when nothing has been entered.
     */
    public String getEditText() {
        return et_content_tet.getText().toString();
    }

    public void setEditText(String mEditText) {
        this.et_content_tet.setText(mEditText);
    }

    public void setHint(String hint) {
        et_content_tet.setHint(hint);
    }

    public void setTitle(String title) {
        tv_title_tet.setText(title);
    }
}
