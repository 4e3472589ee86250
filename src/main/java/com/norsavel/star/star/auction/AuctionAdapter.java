/*
 * Lists an auction's bidders in a RecyclerView built on the shared BaseAdapter.
 * createRecyclerViewHolder inflates one row layout and registers the adapter itself as the click
 * and long-click listener. showViewHolder then fills each row with the bidder's avatar and bid
 * price.
 */
package com.norsavel.star.star.auction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class AuctionAdapter extends BaseAdapter<AuctionBean.JoinListBean> {
    public AuctionAdapter(Context context, List<AuctionBean.JoinListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder vh = (BaseViewHolder) holder;
        // The avatar field holds a path that is appended to a fixed host prefix before Glide loads
        // it asynchronously.
        Glide.with(mContext).load("http://media.example" + mList.get(position).getAvatar()).into(vh.riv_header);
        // A price of 120 shows as " ¥120", with a leading space.
        vh.tv_bid_price.setText(" ¥" + mList.get(position).getUser_price());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_layout_auction_item, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up the two row views once per holder, so binding does not search the layout again.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        RoundedImageView riv_header;
        TextView tv_bid_price;

        public BaseViewHolder(View itemView) {
            super(itemView);
            riv_header = (RoundedImageView) itemView.findViewById(R.id.riv_header);
            tv_bid_price = (TextView) itemView.findViewById(R.id.tv_bid_price);
        }
    }

    public void refreshData(List<AuctionBean.JoinListBean> list) {
        // The whole list is replaced and every row is rebound.
        this.mList = list;
        notifyDataSetChanged();
    }
}
