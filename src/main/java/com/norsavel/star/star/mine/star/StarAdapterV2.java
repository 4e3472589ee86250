/*
 * Binds StarBean rows into item_star_v2 items, filling a number text from getKey, the star's name,
 * and its avatar, which ImageLoad loads from the avatar value. A tap on the delete icon passes the
 * bound position to onButtonClickListenr's OnButtonClick, and the whole item forwards clicks and
 * long presses to the inherited handlers.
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
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class StarAdapterV2 extends BaseAdapter<StarBean> {

	public StarAdapterV2(Context context, List<StarBean> list) {
		super(context, list);
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
		BaseViewHolder mHolder=(BaseViewHolder)holder;
		String star_name = mList.get(position).getStar_name();
		String avatar = mList.get(position).getAvatar();
        // The key value is shown as-is in the number field, with no formatting or conversion.
        String num = mList.get(position).getKey();
		mHolder.tv_num_star.setText(num);
		mHolder.tv_name_star.setText(star_name);
		ImageLoad.loadImage(avatar,mHolder.iv_header_star);
		// A new listener is attached on each bind and keeps the position that was current at that
		// moment.
		mHolder.iv_delete_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onButtonClickListenr.OnButtonClick(position);
            }
        });
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		View left_fragemnt_item = mLayoutInflater.inflate(R.layout.item_star_v2, parent, false);
		left_fragemnt_item.setOnClickListener(this);
		left_fragemnt_item.setOnLongClickListener(this);
		return new BaseViewHolder(left_fragemnt_item);
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder {

		private TextView tv_num_star;
        private ImageView iv_header_star;
		private TextView tv_name_star;
		private ImageView iv_delete_star;
		private ImageView iv_like_collect;

		/**
		 * Each view is looked up once per inflated item, so rebinding a recycled holder needs no
		 * further findViewById calls.
		 */
		public BaseViewHolder(View v2) {
			super(v2);
			tv_num_star = (TextView) v2.findViewById(R.id.tv_num_star);
			iv_header_star = (ImageView) v2.findViewById(R.id.iv_header_star);
			tv_name_star = (TextView) v2.findViewById(R.id.tv_name_star);
			iv_delete_star = (ImageView) v2.findViewById(R.id.iv_delete_star);
			iv_like_collect = (ImageView) v2.findViewById(R.id.iv_like_collect);
		}
	}
}
