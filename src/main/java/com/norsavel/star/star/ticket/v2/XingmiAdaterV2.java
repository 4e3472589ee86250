/*
 * Binds each group row: a star name, a circular avatar, the city and a title sit above a nested
 * RecyclerView that lists the group's ListBean entries through XingmiDetailAdaterV2. The public
 * map keeps an expanded flag for each adapter position. Expanded rows list all entries and
 * collapsed rows list only the first. The more-bar appears only when a group has more than one
 * entry. Tapping the bar flips that position's flag, tells the optional OnItemSelfClickListener,
 * then calls notifyDataSetChanged so showViewHolder rebuilds every row from the new flags. Tapping
 * a nested entry opens TicketActivity with its pid, or LoginActivity when the login setting is
 * false.
 */
package com.norsavel.star.star.ticket.v2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.login.LoginActivity;
import com.norsavel.star.star.ticket.TicketActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XingmiAdaterV2 extends BaseAdapter<XingmiBeanV2> {

    private Context mContext;
    /**
     * Reassigned on every bind, so it only refers to the nested adapter of the row bound last.
     * Each click listener is attached right after the assignment, so it reaches the matching
     * adapter.
     */
    private XingmiDetailAdaterV2 mXingmiDetailAdaterV2;
    /**
     * Set only by the three-argument constructor; the two-argument constructor leaves it null.
     */
    private String from;
    /**
     * Keyed by adapter position. showViewHolder unboxes map.get(position) directly, so every
     * position needs an entry before it is bound, or the unboxing throws a NullPointerException.
     */
    public Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Used by createRecyclerViewHolder to inflate each row layout.
     */
    protected LayoutInflater mLayoutInflater;

    public XingmiAdaterV2(Context context, List<XingmiBeanV2> list, String from) {
        super(context, list);
        this.mContext = context;
        this.from = from;
        map = new HashMap<>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    public XingmiAdaterV2(Context context, List<XingmiBeanV2> list) {
        super(context, list);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself. The adapter is
        // registered as click and long-click listener for the whole row.
        View view = mLayoutInflater.inflate(R.layout.item_xingmi, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // position is final because the more-bar listener below captures it. After each toggle,
        // notifyDataSetChanged rebinds the row, so the captured value is replaced.
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final XingmiBeanV2 xingmiBean = mList.get(position);
        // Expanded branch: the nested list gets the group's full list and the arrowt icon.
        if(map.get(position)){
            mXingmiDetailAdaterV2 = new XingmiDetailAdaterV2(mContext,xingmiBean.getList());
            mHolder.xry_item_main.setLayoutManager(new LinearLayoutManager(mContext));
            mHolder.xry_item_main.setAdapter(mXingmiDetailAdaterV2);
            mHolder.ll_item_get_more.setVisibility(View.VISIBLE);
            mHolder.iv_item_get_more.setImageResource(R.drawable.arrowt);
            mXingmiDetailAdaterV2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void click(int postion) {
                    if(!AppSetting.getBoolean("USER_IS_LOGIN")){
                        LoginActivity.start(mContext);
                        return;
                    }
                    // Here postion indexes the full list, which is the same list given to the
                    // nested adapter.
                    XingmiBeanV2.ListBean bean  = xingmiBean.getList().get(postion);
                    TicketActivity.start(mContext,bean.getPid());
                }
            });
            // Even when expanded, a group with a single entry hides the bar. For example, size 1
            // gives GONE and size 3 gives VISIBLE.
            if(xingmiBean.getList().size()>1){
                mHolder.ll_item_get_more.setVisibility(View.VISIBLE);
            }else{
                mHolder.ll_item_get_more.setVisibility(View.GONE);
            }
        }else{
            // Collapsed branch: the first entry is wrapped in a one-item list so the nested
            // adapter shows one row. An empty group falls to the else branch, which hides the bar.
            if(xingmiBean.getList().size()!=0){
                final XingmiBeanV2.ListBean bean = xingmiBean.getList().get(0);
                final List XList = new ArrayList();
                XList.add(bean);
                mXingmiDetailAdaterV2 = new XingmiDetailAdaterV2(mContext,XList);
                mHolder.xry_item_main.setLayoutManager(new LinearLayoutManager(mContext));
                mHolder.xry_item_main.setAdapter(mXingmiDetailAdaterV2);
                mHolder.ll_item_get_more.setVisibility(View.VISIBLE);
                mHolder.iv_item_get_more.setImageResource(R.drawable.arrowb);
                if(xingmiBean.getList().size()>1){
                    mHolder.ll_item_get_more.setVisibility(View.VISIBLE);
                }else{
                    mHolder.ll_item_get_more.setVisibility(View.GONE);
                }
                mXingmiDetailAdaterV2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void click(int postion) {
                        if(!AppSetting.getBoolean("USER_IS_LOGIN")){
                            LoginActivity.start(mContext);
                            return;
                        }
                        // XList holds only the group's first entry, so postion is 0 here and the
                        // pid opened is that entry's pid.
                        XingmiBeanV2.ListBean bean = (XingmiBeanV2.ListBean) XList.get(postion);
                        TicketActivity.start(mContext,bean.getPid());
                    }
                });
            }else{
                mHolder.ll_item_get_more.setVisibility(View.GONE);
                mHolder.iv_item_get_more.setImageResource(R.drawable.arrowb);
            }
        }

        String star_name = xingmiBean.getStar_name();
        String star_avatar = xingmiBean.getStar_avatar();
        mHolder.item_xm_star_name.setText(star_name);
        ImageLoad.loadCircleImage(star_avatar,mHolder.item_xm_touxiang);
        String city = xingmiBean.getCity();
        mHolder.item_xm_city.setText(city);
        String title = xingmiBean.getTitle();
        mHolder.item_xm_concert_name.setText(title);

        // Each bind installs a new listener, so a recycled view toggles the position it currently
        // shows.
        mHolder.ll_item_get_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips and the label text is set only here, not in showViewHolder.
                // notifyDataSetChanged then rebinds every row so the nested lists follow the new
                // flags.
                if(map.get(position)){
                    map.put(position,false);
                    mHolder.tv_item_get_more.setText("点击展开");
                }else{
                    map.put(position,true);
                    mHolder.tv_item_get_more.setText("收起");
                }
                if (onItemSelfClickListener != null) {
                    onItemSelfClickListener.onItemClick(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Optional; when it is null the toggle skips the callback.
     */
    private OnItemSelfClickListener onItemSelfClickListener;

    /**
     * Finds the child views of item_xingmi once per inflated row, so binds don't repeat
     * findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        ImageView item_xm_touxiang,iv_item_get_more;
        RecyclerView xry_item_main;
        TextView item_xm_star_name,tv_item_get_more,item_xm_city,item_xm_concert_name;
        LinearLayout ll_item_get_more;

        public BaseViewHolder(View itemView) {
            super(itemView);
            item_xm_touxiang = (ImageView) itemView.findViewById(R.id.item_xm_touxiang);
            iv_item_get_more = (ImageView) itemView.findViewById(R.id.iv_item_get_more);
            item_xm_star_name = (TextView)itemView.findViewById(R.id.item_xm_star_name);
            xry_item_main = (RecyclerView)itemView.findViewById(R.id.xry_item_main);
            tv_item_get_more = (TextView)itemView.findViewById(R.id.tv_item_get_more);
            ll_item_get_more = (LinearLayout)itemView.findViewById(R.id.ll_item_get_more);
            item_xm_city = (TextView) itemView.findViewById(R.id.item_xm_city);
            item_xm_concert_name = (TextView) itemView.findViewById(R.id.item_xm_concert_name);

        }
    }



    public void setOnItemSelfClickListener(OnItemSelfClickListener listener) {
        this.onItemSelfClickListener = listener;
    }

    /**
     * Called with the toggled row's position after its flag flips and before notifyDataSetChanged.
     */
    public interface OnItemSelfClickListener {
        void onItemClick(int postion);
    }


}
