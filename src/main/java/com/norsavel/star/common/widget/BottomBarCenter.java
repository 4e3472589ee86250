/*
 * Five-tab bar for the main screen. Each tap is forwarded to one method of
 * OnBottomButtonClickListener and changes nothing visually by itself. The host later calls a
 * showXxxButton method or setFirstButton, and all of these route to select(), which highlights a
 * single button. A badge bound to the fourth button shows whatever changeCartNum receives.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The five-button bottom bar of the main screen, with the cart count as a badge on the fourth
 * button. A tap only reports the button; the host decides whether to switch and then marks the
 * shown tab with showXxxButton().
 */
public class BottomBarCenter extends LinearLayout implements View.OnClickListener {
    /**
     * Order matters: indexes 0 to 4 match the showXxxButton methods and the position passed to
     * setFirstButton.
     */
    private TextView[] buttons = new TextView[5];
    private Badge cartBadge;
    private OnBottomButtonClickListener onBottomButtonClickListener;

    public BottomBarCenter(Context context) {
        this(context, null);
    }

    public BottomBarCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_bottombar_center, this, true);
        buttons[0] = (TextView) findViewById(R.id.tv_first_bottombar);
        buttons[1] = (TextView) findViewById(R.id.tv_second_bottombar);
        buttons[2] = (TextView) findViewById(R.id.tv_third_bottombar);
        buttons[3] = (TextView) findViewById(R.id.tv_four_bottombar);
        buttons[4] = (TextView) findViewById(R.id.tv_five_bottombar);
        for (TextView button : buttons) {
            button.setOnClickListener(this);
        }
        // Created once here and bound to buttons[3]. changeCartNum only updates this same badge
        // object.
        cartBadge = new QBadgeView(context)
                .bindTarget(buttons[3])
                .setBadgeNumber(0)
                .setBadgeBackgroundColor(Color.RED)
                .setGravityOffset(10, 3, true)
                .setShowShadow(true);
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    /**
     * Marks the button at position (0 to 4) as shown without reporting a tap.
     */
    public void setFirstButton(int position) {
        select(position);
    }

    public void showFirstButton() {
        select(0);
    }

    public void showSecondButton() {
        select(1);
    }

    public void showThirdButton() {
        select(2);
    }

    public void showFourButton() {
        select(3);
    }

    public void showFiveButton() {
        select(4);
    }

    /**
     * Shows the number of cart lines; 0 hides the badge.
     */
    public void changeCartNum(int num) {
        cartBadge.setBadgeNumber(num);
    }

    /**
     * Sets the selected state and colour on every button, so at most one is highlighted. A
     * position outside 0 to 4 matches none and clears all highlights: select(5) greys all five.
     */
    private void select(int position) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == position);
            buttons[i].setTextColor(i == position ? getResources().getColor(R.color.colorPrimary) : Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and no button changes.
        if (onBottomButtonClickListener == null) {
            return;
        }
        int id = v.getId();
        // Buttons are matched by view id rather than array index, so the layout ids and the
        // listener methods must stay paired.
        if (id == R.id.tv_first_bottombar) {
            onBottomButtonClickListener.firstClick();
        } else if (id == R.id.tv_second_bottombar) {
            onBottomButtonClickListener.secondClick();
        } else if (id == R.id.tv_third_bottombar) {
            onBottomButtonClickListener.thirdClick();
        } else if (id == R.id.tv_four_bottombar) {
            onBottomButtonClickListener.fourClick();
        } else if (id == R.id.tv_five_bottombar) {
            onBottomButtonClickListener.fifthClick();
        }
    }

    /**
     * Implemented by the host. Each method belongs to one button by its order in the bar.
     */
    public interface OnBottomButtonClickListener {
        void firstClick();

        void secondClick();

        void thirdClick();

        void fourClick();

        void fifthClick();
    }
}
