/*
 * Shows a list of DataBean.GiftArrBean prizes as rows with a thumbnail and award text, and reports
 * taps by raffle id. Each bind sets the text and loads the image from a fixed host prefix joined
 * to gift_thumb. It then attaches a click listener that passes the entry's raffle_id to whatever
 * listener was registered through setOnClickenerList. With no listener registered, taps on a row
 * have no effect.
 */
package com.norsavel.star.star.lotto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.lotto.bean.DataBean;

import java.text.ParseException;
import java.util.List;

public class PublicprizeAdapter extends BaseAdapter<DataBean.GiftArrBean> {

    public PublicprizeAdapter(Context context, List<DataBean.GiftArrBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        ViewHolder holder = (ViewHolder) baseRecyclerViewHolder;
        DataBean.GiftArrBean giftArrBean = mList.get(position);

        String award = giftArrBean.getAward();
        holder.tv.setText(award);
        // Read at bind time and captured by the click listener below, so a tap reports the id of
        // the entry most recently bound to that row.
        String raffle_id = giftArrBean.getRaffle_id();

        String gift_thumb = giftArrBean.getGift_thumb();
        // The thumbnail path is concatenated directly onto the host prefix with no separator
        // inserted between them.
        ImageLoad.loadImage("http://app.example" + gift_thumb, holder.img);

        // Setting a new listener on each bind replaces the one from the row's previous entry, so a
        // recycled row never reports an old raffle id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so it can be registered after rows are
                // already bound.
                if (onClickenerList != null) {
                    onClickenerList.onItemClickener(raffle_id);
                }
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.public_item_lotto_price, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        ImageView img;
        TextView tv;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.lotto_public_item_price_img);
            tv = (TextView) view.findViewById(R.id.lotto_public_item_price_tv);
        }
    }

    /**
     * Null until setOnClickenerList is called; it is shared by every row of this adapter.
     */
    onClickenerList onClickenerList;

    public void setOnClickenerList(PublicprizeAdapter.onClickenerList onClickenerList) {
        this.onClickenerList = onClickenerList;
    }

    /**
     * Receives the raffle_id string of the tapped prize row.
     */
    public interface onClickenerList {
        void onItemClickener(String id);
    }
}
