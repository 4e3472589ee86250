/*
 * Lists seat positions for a ticket purchase. Each row shows the name, the original and
 * annual-member prices, the per-level purchase limits, the amount already bought, and the
 * remaining stock shortened into units of 10000. The selection is a public map from adapter
 * position to position bean. A tap toggles a row's entry, redraws all rows and posts
 * CHANGE_TICKET. Adding a row depends on the stored USER_LEVEL setting, the row's is_p_buy flag
 * and a limit check against TicketActivity's static numList, numLoadDataList, allow_num and
 * allow_n_num, all of which are read at tap time.
 */
package com.norsavel.star.star.ticket.v2;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.star.ticket.TicketActivity;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketChooseAdapter extends BaseAdapter<XingmiDetailBean.PositionBean> {
    public TicketChooseAdapter(Context context, List<XingmiDetailBean.PositionBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The limits shown below come from TicketActivity's static allow_num and allow_n_num, not
        // from the per-row values read here.
        final XingmiDetailBean.PositionBean priceBean = mList.get(position);
        String p_name = priceBean.getP_name();
        String price = priceBean.getPrice();
        String position_id = priceBean.getPosition_id();
        String n_price = priceBean.getN_price();
        String allow_n_num = priceBean.getAllow_n_num();
        String allow_num = priceBean.getAllow_num();
        String buy = priceBean.getYigou(); //已购买
        // The value is kept final so the click handler checks the one bound now. It must be
        // non-null because equals is called on it both here and in the handler.
        final String is_p_buy = priceBean.getIs_p_buy(); //1是否可普通会员是否可购买 1可买 2 不可买
        viewHolder.app_ticket_server_item_sence_tv.setText(p_name==null?"":p_name);

        // The original price and the annual-member price each follow a yen sign and a non-breaking
        // space, so prices 100 and 80 give 原价:¥ 100,年费尊享:¥ 80.
        viewHolder.tv_content_ticketchoose.setText("原价:\u00A5 "+price+",年费尊享:\u00A5 "+n_price+"  ");

        // Only when normal members may buy does their limit line include the count from
        // TicketActivity.allow_num. Otherwise the count is left off.
        if (is_p_buy.equals("1")){
            viewHolder.app_ticket_server_item_allowp_tv.setText("普通会员限购"+ TicketActivity.allow_num+"张");
        }else {
            viewHolder.app_ticket_server_item_allowp_tv.setText("普通会员限购");
        }
        viewHolder.app_ticket_server_item_allown_tv.setText("年费会员限购"+ TicketActivity.allow_n_num+"张");
        viewHolder.app_home_ticket_server_hasbuy_tv.setText("已购:"+(buy==null?"":buy));
        // Selected rows show kuang2 and hide the divider. Unselected rows show white and hide the
        // divider only on the last row, so no line is drawn below the final item.
        if (map.containsKey(position)) {
            viewHolder.iv_kuang_ticketchoose.setImageResource( R.drawable.kuang2);
            viewHolder.iv_divider.setVisibility(View.GONE);
        } else {
            viewHolder.iv_kuang_ticketchoose.setImageResource( R.color.white);
            if (position==mList.size()-1){
                viewHolder.iv_divider.setVisibility(View.GONE);
            }else {
                viewHolder.iv_divider.setVisibility(View.VISIBLE);
            }
        }

        Spanned style;
        // Below 10000 the exact count is shown, so 9500 gives 余9500张. getSurplus_sum must parse as
        // an integer, or Integer.valueOf throws NumberFormatException.
        if (10000> Integer.valueOf(priceBean.getSurplus_sum())){
            style=Html.fromHtml("余"+priceBean.getSurplus_sum()+"张");
        }else {
            // At 10000 and above, the count is divided by 10000 as a float and rounded half-up to
            // one decimal. 25000 gives 2.5 and shows 余2.5万+张. 30000 gives 3.0, whose text contains
            // .0, so the integer quotient 3 is used instead to show 余3万+张.
            BigDecimal bigDecimal=new BigDecimal(String.valueOf(Float.valueOf(priceBean.getSurplus_sum())/10000));
            if (String.valueOf(bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()).indexOf(".0")!=-1){
                style=Html.fromHtml("余"+String.valueOf((Integer.valueOf(priceBean.getSurplus_sum())/10000))+"万+张");

            }else {
                style=Html.fromHtml("余"+bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"万+张");
            }
        }
        viewHolder.tv_rihgt.setText(style);
        viewHolder.rl_root_ticketchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A normal member who taps a row with is_p_buy 2 gets an image toast, and the tap
                // ends before map is touched, whether or not the row is selected.
                if (AppSetting.getString("USER_LEVEL").equals("1")) { //普通用户
                    if (is_p_buy.equals("2")) { //普通用户不能购买
                        ToastUtils.showImgToast(mContext,"普通会员不能购买此位置", R.drawable.point,true );
                        return;
                    }
                }
                // Removing a selected row is not limited. Only adding a row goes through the
                // quantity check.
                if (map.containsKey(position)) {
                    map.remove(position);
                } else { //可选
                    //选中可视座位,增加前必须验证小于限制
                    int numTotal = 0;
                    // numTotal adds up the counts now held in TicketActivity.numList. totalBuy
                    // adds up the already-bought yigou strings of numLoadDataList, and each of
                    // those must parse as an integer.
                    for (int i = 0; i < TicketActivity.numList.size(); i++) {
                        numTotal += TicketActivity.numList.get(i).getNum();
                    }
                        int totalBuy = 0;
                        for (int i = 0; i < TicketActivity.numLoadDataList.size(); i++) {  //已购票数量
                            totalBuy = totalBuy + Integer.valueOf(TicketActivity.numLoadDataList.get(i).getYigou()).intValue();
                    }
                    //验证
                    if (AppSetting.getString("USER_LEVEL").equals("1")){
                        // The limit is allow_num for normal members. The tap is refused when the
                        // limit is 0 or is not above totalBuy, numTotal or their sum. With a limit
                        // of 4, 1 bought and 2 chosen, the sum is 3, which is under 4, so the row
                        // is added. With 3 chosen, the sum is 4, which is not under 4, so the
                        // toast is shown instead.
                        if (Integer.valueOf(TicketActivity.allow_num).intValue() ==0 ||  Integer.valueOf(TicketActivity.allow_num).intValue() <=totalBuy ||
                                Integer.valueOf(TicketActivity.allow_num).intValue() <=numTotal  ||
                                Integer.valueOf(TicketActivity.allow_num).intValue() <=(numTotal+totalBuy) ) {
                            ToastUtils.showMessage("可购买数量不足或超出购买数量！");
                            return;
                        }
                    }else {
                        // Every level other than 1 gets the same check, using the annual-member
                        // limit allow_n_num.
                        if (Integer.valueOf(TicketActivity.allow_n_num).intValue() ==0 ||  Integer.valueOf(TicketActivity.allow_n_num).intValue() <=totalBuy ||
                                Integer.valueOf(TicketActivity.allow_n_num).intValue() <=numTotal  ||
                                Integer.valueOf(TicketActivity.allow_n_num).intValue() <=(numTotal+totalBuy) ) {
                            ToastUtils.showMessage("可购买数量不足或超出购买数量！");
                            return;
                        }
                    }
                    // The key is the adapter position, so a second tap on the same row removes it
                    // again.
                    map.put(position, priceBean);
                }
                // All rows are redrawn so the frame images and dividers match map, and then
                // CHANGE_TICKET is posted for subscribers to read the new selection.
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusBundle("CHANGE_TICKET"));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row layout is item_ticketchoose_new, whose views the holder below looks up by id
        // once per holder.
        View view = mLayoutInflater.inflate(R.layout.item_ticketchoose_new, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_content_ticketchoose,tv_rihgt;
        private RelativeLayout rl_root_ticketchoose;
        private ImageView iv_kuang_ticketchoose,iv_divider;
        private TextView app_ticket_server_item_allowp_tv,app_ticket_server_item_sence_tv, app_ticket_server_item_allown_tv,app_home_ticket_server_hasbuy_tv;

        public BaseViewHolder(View view) {
            super(view);
            tv_content_ticketchoose= (TextView) view.findViewById(R.id.tv_content_ticketchoose);
            tv_rihgt=(TextView)view.findViewById(R.id.tv_rihgt) ;
            rl_root_ticketchoose= (RelativeLayout) view.findViewById(R.id.rl_root_ticketchoose);
            iv_kuang_ticketchoose= (ImageView) view.findViewById(R.id.iv_kuang_ticketchoose);
            iv_divider=(ImageView)view.findViewById(R.id.iv_divider) ;
            app_ticket_server_item_allowp_tv=(TextView)view.findViewById(R.id.app_ticket_server_item_allowp_tv) ;
            app_ticket_server_item_allown_tv=(TextView)view.findViewById(R.id.app_ticket_server_item_allown_tv) ;
            app_home_ticket_server_hasbuy_tv=(TextView)view.findViewById(R.id.app_home_ticket_server_hasbuy_tv) ;

            app_ticket_server_item_sence_tv=(TextView)view.findViewById(R.id.app_ticket_server_item_sence_tv) ;
        }
    }
    /**
     * The selected rows, keyed by adapter position. The map is public so the screen can read the
     * selection after CHANGE_TICKET, and it starts empty.
     */
    public  Map<Integer,XingmiDetailBean.PositionBean> map = new HashMap<Integer,XingmiDetailBean.PositionBean>();
    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
    private OnButtonClickListenr onButtonClickListenr;
}
