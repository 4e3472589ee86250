/*
 * Shows invalid cart entries (CartBean.ListInvalidBean) as item_fellownone rows with only a title,
 * description and thumbnail. BaseAdapter supplies mList and the inflater. createRecyclerViewHolder
 * builds the holder that showViewHolder later casts back and fills, and whole-row clicks are
 * routed to BaseAdapter through the listeners set on each inflated view.
 */
package com.norsavel.star.star.mine.fellow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.cart.CartBean;

import java.text.ParseException;
import java.util.List;

public class FellowNoneAdapter extends BaseAdapter<CartBean.ListInvalidBean> {


	public FellowNoneAdapter(Context context, List<CartBean.ListInvalidBean> list) {
		super(context, list);
	}

	@Override
	protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
		BaseViewHolder b_holder = (BaseViewHolder) holder;
		final CartBean.ListInvalidBean bean = mList.get(position);
		final String pid = bean.getPid();
		String title = bean.getTitle();
		String desc = bean.getDesc();
		String price = bean.getPrice();
		String thumb = bean.getThumb();
		String stock = bean.getStock();
		String sold = bean.getSold();
		String sum = bean.getSum();
		String cid = bean.getCid();
		// Only title and desc reach text views; the reason view found in the holder is not set
		// here.
		b_holder.tv_proname_fellownone.setText(title);
		b_holder.proparams_fellownone.setText(desc);
		// This runs on every bind, so a recycled row asks for the thumbnail of the bean now at
		// this position.
		ImageLoad.loadImage(thumb, b_holder.iv_pic_fellownone);
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; the parent is
		// passed only so the layout params resolve.
		View cartView = mLayoutInflater.inflate(R.layout.item_fellownone, parent, false);
		cartView.setOnClickListener(this);
		cartView.setOnLongClickListener(this);
		return new BaseViewHolder(cartView);
	}


	/**
	 * Looks up the four child views once per inflated row, so binding does not repeat findViewById
	 * for each position.
	 */
	public class BaseViewHolder extends BaseRecyclerViewHolder {
		private ImageView  iv_pic_fellownone;
		private TextView tv_proname_fellownone,proparams_fellownone;
		private TextView tv_reason_fellownone;
		public BaseViewHolder(View itemView) {
			super(itemView);

			iv_pic_fellownone = itemView.findViewById(R.id.iv_pic_fellownone);
			tv_proname_fellownone = itemView.findViewById(R.id.tv_proname_fellownone);
			proparams_fellownone = itemView.findViewById(R.id.proparams_fellownone);
			tv_reason_fellownone = itemView.findViewById(R.id.tv_reason_fellownone);
		}
	}


	private OnButtonClickListenr onButtonClickListenr;
	public interface OnButtonClickListenr {
		void OnButtonClick(int position);
	}
	public void setOnButtonClickListenr(OnButtonClickListenr listenr) {
		this.onButtonClickListenr = listenr;
	}
}
