/*
 * Binds each StarBean's name into a tag item (item_tag). Taps on a row's delete icon go to the
 * host through OnButtonClickListenr with the bound position; StarActivity uses that position to
 * pick the star to remove.
 */
package com.norsavel.star.star.mine.star;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class StarAdapter extends BaseAdapter<StarBean> {

	public StarAdapter(Context context, List<StarBean> list) {
		super(context, list);
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
		BaseViewHolder mholder=(BaseViewHolder)holder;
		String tag = mList.get(position).getStar_name();
		mholder.tv_name_tag.setText(tag);
		// A new listener is set on every bind and keeps the position that was bound at that
		// moment; if no listener has been set, the tap is ignored.
		mholder.iv_delete_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListenr!=null) {
                    onButtonClickListenr.OnButtonClick(position);
                }
            }
        });
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		View left_fragemnt_item = mLayoutInflater.inflate(R.layout.item_tag, parent, false);
		// Clicks and long presses on the whole item go to this adapter's inherited handlers,
		// separately from the delete icon's own listener.
		left_fragemnt_item.setOnClickListener(this);
		left_fragemnt_item.setOnLongClickListener(this);
		return new BaseViewHolder(left_fragemnt_item);
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder {

		private TextView tv_name_tag;
        private ImageView iv_delete_tag;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_name_tag = (TextView) itemView.findViewById(R.id.tv_name_tag);
            iv_delete_tag = (ImageView) itemView.findViewById(R.id.iv_delete_tag);
		}
	}

    /**
     * Can be set after the adapter is built, because the listener is only read when a delete icon
     * is tapped.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
    
    private OnButtonClickListenr onButtonClickListenr;
    
    public interface OnButtonClickListenr{
        public void OnButtonClick(int position);
    }

}
