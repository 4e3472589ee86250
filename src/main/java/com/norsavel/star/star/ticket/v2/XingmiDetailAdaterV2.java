/*
 * Binds one ListBean per row: a booking date, the show title, current and total counts with a
 * progress bar, a status label, a fixed label and an end time. XingmiAdaterV2 makes one instance
 * per group row and passes either the group's full list or a one-entry list. It then attaches its
 * own click listener. The ListBean getters read here, apart from show_title and show_star, never
 * return null, so equals and split are called on them directly.
 */
package com.norsavel.star.star.ticket.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class XingmiDetailAdaterV2 extends BaseAdapter<XingmiBeanV2.ListBean> {

    public XingmiDetailAdaterV2(Context context, List<XingmiBeanV2.ListBean> list) {
        super(context, list);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_xingmi_detail, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        XingmiBeanV2.ListBean listBean = mList.get(position);
        String play_time = listBean.getPlay_time();
        // fixed equal to "1" gets one label. Any other value, including the empty string a null
        // field becomes, gets the other. Both branches make the label visible.
        if(listBean.getFixed().equals("1")){
            mHolder.tv_ding_xingmi.setText("未定");
            mHolder.tv_ding_xingmi.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_ding_xingmi.setText("已定");
            mHolder.tv_ding_xingmi.setVisibility(View.VISIBLE);
        }
        // Splitting on a single space keeps only the first token, so "A B" shows "A". An empty
        // play_time gives one empty token.
        String[] ss = play_time.split(" ");
        mHolder.item_xm_detail_time.setText("订票时间：" + ss[0]);
        String address = listBean.getAddress();
        String show_star = listBean.getShow_star();
        String show_title = listBean.getShow_title();
        mHolder.item_xm_detail_address.setText(show_title);
        String total_no = listBean.getTotal_no();
        String current_no = listBean.getCurrent_no();
        mHolder.item_xm_detail_count_num.setText(current_no);
        // The counts are shown as raw text. For example, current "12" and total "50" read "12" and
        // "/50".
        mHolder.item_xm_detail_total_num.setText("/" + total_no);
        // max first, so the progress is not clamped to the previous max
        mHolder.item_xm_detail_progressBar.setMax(parseCount(total_no));
        mHolder.item_xm_detail_progressBar.setProgress(parseCount(current_no));
        // Status codes "1" to "4" each map to one label. Any other value leaves the text from the
        // view's previous bind.
        if (listBean.getStatus().equals("1")) {
            mHolder.tv_tip_item_count.setText("未开始");
        } else if (listBean.getStatus().equals("2")) {
            mHolder.tv_tip_item_count.setText("进行中");
        } else if (listBean.getStatus().equals("3")) {
            mHolder.tv_tip_item_count.setText("已结束");
        } else if (listBean.getStatus().equals("4")) {
            mHolder.tv_tip_item_count.setText("已售罄");
        }
        // When XStringUtils.isEmpty reports the end time empty, a placeholder follows the same
        // prefix.
        if(!XStringUtils.isEmpty(listBean.getEnd_time())){
            mHolder.tv_time_xm_detail.setText("结束时间：" + listBean.getEnd_time());
        }else{
            mHolder.tv_time_xm_detail.setText("结束时间："+"待定");
        }
    }

    /**
     * Returns the value as an int, or 0 for text that parseInt rejects, such as "", "abc", "12.5"
     * or a number past int range. "37" gives 37. Integer.parseInt also throws
     * NumberFormatException for null, so null gives 0 too.
     */
    private static int parseCount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Finds the item_xingmi_detail child views once per inflated row.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        TextView item_xm_detail_time, item_xm_detail_address,
                tv_tip_item_count,item_xm_detail_count_num,item_xm_detail_total_num,tv_ding_xingmi;
        ProgressBar item_xm_detail_progressBar;
        TextView tv_time_xm_detail;
        public BaseViewHolder(View itemView) {
            super(itemView);
            item_xm_detail_time = (TextView)itemView.findViewById(R.id.item_xm_detail_time);
            item_xm_detail_address = (TextView)itemView.findViewById(R.id.item_xm_detail_address);
            item_xm_detail_progressBar = (ProgressBar)itemView.findViewById(R.id.item_xm_detail_progressBar);
            item_xm_detail_count_num = (TextView)itemView.findViewById(R.id.item_xm_detail_count_num);
            tv_tip_item_count = (TextView)itemView.findViewById(R.id.tv_tip_item_count);
            item_xm_detail_total_num = (TextView)itemView.findViewById(R.id.item_xm_detail_total_num);
            tv_ding_xingmi = (TextView)itemView.findViewById(R.id.tv_ding_xingmi);
            tv_time_xm_detail = (TextView)itemView.findViewById(R.id.tv_time_xm_detail);

        }
    }

}
