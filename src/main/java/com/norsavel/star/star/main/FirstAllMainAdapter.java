/*
 * Renders MainBean.ProductRushBean products in rows from item_first_main_time_limit. Rows whose
 * rush_rule is "1" show a quantity limit from top_people. All other rows show a countdown to
 * rush_end_time, counted in epoch seconds, with the original price struck through. startJishi
 * refreshes the countdown every second, and getTime, showshi and showFenMiao format the remaining
 * seconds as text. The timer TextView's tag, keyed by R.id.first_item_timer_time, holds the
 * Runnable currently allowed to update it, and tapping the row opens ProDetialsActivity.
 */
package com.norsavel.star.star.main;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.pro.ProDetialsActivity;

import java.text.ParseException;
import java.util.List;

public class FirstAllMainAdapter extends BaseAdapter<MainBean.ProductRushBean> {

    public FirstAllMainAdapter(Context context, List<MainBean.ProductRushBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) baseRecyclerViewHolder;
        final MainBean.ProductRushBean productRushBean = mList.get(position);
        String name = productRushBean.getTitle();
        // Any rush_rule other than the string "1" takes the countdown branch.
        if (productRushBean.getRush_rule().equals("1")) {
            holder.first_item_desc_time.setText("" + productRushBean.getTitle());
            holder.first_item_timer_time.setText("限量" + productRushBean.getTop_people());
            // Clearing the tag stops a countdown chain still pending from this recycled row's
            // earlier entry, because its next tick finds a different tag.
            holder.first_item_timer_time.setTag(R.id.first_item_timer_time, null);
            holder.item_first_price_time.setText("￥" + productRushBean.getDis_price());
            holder.first_item_text_time.setVisibility(View.VISIBLE);
            holder.first_item_text_time_2.setVisibility(View.GONE);
        } else {
            holder.first_item_desc_time.setText("" + productRushBean.getTitle());
            // Both sides are in seconds. For example, an end time 1000 seconds ahead gives l =
            // 1000, which is shown as "16:40".
            long l = Long.parseLong(productRushBean.getRush_end_time()) - (System.currentTimeMillis() / 1000);
            holder.first_item_timer_time.setText("距结束：" + getTime((int) l));
            // Each bind starts a new one-second chain, and any earlier chain on the same TextView
            // stops at its next tick.
            startJishi(productRushBean, holder.first_item_timer_time);
            holder.item_first_price_time.setText("￥" + productRushBean.getDis_price());
            holder.first_item_text_time_2.setVisibility(View.VISIBLE);
            holder.first_item_text_time.setVisibility(View.GONE);

            holder.first_item_text_time_2.setText("￥" + productRushBean.getPrice());
            // setFlags replaces every paint flag, so only the second call's value survives:
            // strike-through plus anti-aliasing.
            holder.first_item_text_time_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.first_item_text_time_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        ImageLoad.loadImage(productRushBean.getThumb(), holder.first_item_img_time);

        holder.xianshiRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product's pid and the fixed string "2" are passed to the details screen.
                ProDetialsActivity.start(mContext, productRushBean.getPid(), "2");
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_first_main_time_limit, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Picks the format from the size of time. 3600 gives "60:00" and 3661 gives "1:01:01". Exactly
     * 86400 is not above 24 * 3600, so it gives "24:00:00". 90061 gives "1天1:01:01".
     */
    public String getTime(int time) {

        if (time <= 3600) {
            return showFenMiao(time);
        } else if (time > 3600) {
            if (time > 24 * 3600) {
                int day = time / (24 * 3600);
                int shizheng = (time % (24 * 3600));
                return day + "天" + showshi(shizheng);
            } else {
                return showshi(time);
            }
        }
        // Never reached, because the two branches above cover every int value.
        return "";

    }

    /**
     * Hours are printed without padding, followed by two-digit minutes and seconds, so 7322 gives
     * "2:02:02".
     */
    public String showshi(int shi) {
        String str = "";
        if (shi < 3600) {
            str = showFenMiao(shi);
        } else {
            str = (shi / 3600) + ":" + showFenMiao(shi % 3600);
        }
        return str;
    }

    /**
     * Pads both parts to two digits, and minutes are not capped at 59, so 3600 gives "60:00" and
     * 65 gives "01:05".
     */
    public String showFenMiao(int time) {
        int fen = time / 60;
        int miao = (time) % 60;
        String str = "";
        if (fen < 10) {
            str += ("0" + fen);
        } else {
            str += (fen);
        }
        if (miao < 10) {
            str += ":0" + miao;
        } else {
            str += ":" + miao;
        }
        return str;
    }


    /**
     * Creates a one-shot Runnable, records it as the TextView's tag, and posts it one second later
     * on a Handler built on the calling thread's looper.
     */
    private void startJishi(final MainBean.ProductRushBean productRushBean, final TextView first_item_timer_time) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, this refers to the Runnable itself, so only the most
                // recently registered tick for this TextView proceeds.
                if (first_item_timer_time.getTag(R.id.first_item_timer_time) != this) {
                    return;
                }
                long l = Long.parseLong(productRushBean.getRush_end_time()) - (System.currentTimeMillis() / 1000);
                // The chain stops when the end time has passed or the TextView was rebound. Until
                // then it reposts itself every second and holds the TextView.
                if (l > 0) {
                    first_item_timer_time.setText("距结束：" + getTime((int) l));
                    // The recursive call replaces the tag with a fresh Runnable, so each tick
                    // hands authority to the next one.
                    startJishi(productRushBean, first_item_timer_time);
                } else {
                    // Shown once the remaining time is zero or negative, and no further tick is
                    // posted.
                    first_item_timer_time.setText("距结束：" + "已结束");
                }
            }
        };
        first_item_timer_time.setTag(R.id.first_item_timer_time, runnable);
        new Handler().postDelayed(runnable, 1000);
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        ImageView first_item_img_time;
        TextView first_item_desc_time;
        TextView first_item_timer_time;
        TextView item_first_price_time;
        TextView first_item_text_time;
        TextView first_item_text_time_2;
        TextView item_first_btn_participation;
        RelativeLayout xianshiRel;

        public BaseViewHolder(View view) {
            super(view);
            first_item_img_time = view.findViewById(R.id.first_item_img_time);
            first_item_desc_time = view.findViewById(R.id.first_item_desc_time);
            first_item_timer_time = view.findViewById(R.id.first_item_timer_time);
            item_first_price_time = view.findViewById(R.id.item_first_price_time);
            first_item_text_time = view.findViewById(R.id.first_item_text_time);
            item_first_btn_participation = view.findViewById(R.id.item_first_btn_participation);
            xianshiRel = view.findViewById(R.id.xianshi_rel);
            first_item_text_time_2 = view.findViewById(R.id.first_item_text_time_2);

        }
    }
}
