/*
 * Binds each followed product (FellowBean) into an item_fellow row and tracks which rows the user
 * has ticked. showViewHolder fills in the text and image, switches between the normal and the
 * delisted look by the effective flag, and draws the tick icon from map. The row's choose area
 * adds or removes entries in map, keyed by adapter position. getChoose then joins the mfid of
 * every ticked bean into one comma-separated string. The selection lives in the public map, so
 * code that reloads the list must clear it itself.
 */
package com.norsavel.star.star.mine.fellow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.XStringUtils;
import com.norsavel.star.common.widget.SuperTextView;
import com.norsavel.star.star.pro.ProDetialsActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FellowAdapter extends BaseAdapter<FellowBean> {

	/**
	 * Selection set keyed by adapter position: a key being present means that row is ticked. The
	 * keys are positions rather than ids, so they only match the right beans while the list order
	 * stays the same.
	 */
	public Map<Integer, FellowBean> map = new HashMap<>();
	public FellowAdapter(Context context, List<FellowBean> list) {
		super(context, list);
	}

	@Override
	protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
		BaseViewHolder b_holder = (BaseViewHolder) holder;
		final FellowBean bean = mList.get(position);
		String mfid = bean.getMfid();
		final String pid = bean.getPid();
		String title = bean.getTitle();
		String desc = bean.getDesc();
		String thumb = bean.getThumb();
		String price = bean.getPrice();
		final String effective = bean.getEffective();
		b_holder.tv_proname.setText(title);
		b_holder.proparams.setText(desc);
		b_holder.tv_price_fellow.setText(price);
		ImageLoad.loadImage(thumb,b_holder.iv_pic_fellow);

		// Only the exact string "1" counts as active. Any other value, including an empty string,
		// takes the delisted branch, and a null effective would throw here.
		if(effective.equals("1")) {
			showNormal(b_holder);
		}else {
			//商品失效
			b_holder.proparams.setText("商品已下架");
			showShixiao(b_holder);
		}
		// The icon is picked from map on every bind, so after notifyDataSetChanged each row shows
		// the current selection.
		if (map.containsKey(position)) {
			b_holder.iv_choose.setImageResource(R.drawable.cart_choose_ok);
		}else {
			b_holder.iv_choose.setImageResource(R.drawable.cart_choose_no);
		}
		b_holder.stv_gobuy_fellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is checked again inside the click, so the buy button opens the detail
				// page only for active items.
				if (effective.equals("1")) {
					ProDetialsActivity.start(mContext,pid,"1");
				}
			}
		});
		b_holder.ll_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the same row removes it. notifyDataSetChanged then rebinds every
				// row, so the icon updates.
				if (map.containsKey(position)) {
					map.remove(position);
				} else {
					map.put(position, bean);
				}
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * showNormal and showShixiao set the same three views to opposite visibilities, so a recycled
	 * row never keeps the other state's views.
	 */
	public void showNormal(BaseViewHolder b_holder){
		b_holder.tv_price_fellow.setVisibility(View.VISIBLE);
		b_holder.stv_gobuy_fellow.setVisibility(View.VISIBLE);
		b_holder.stv_shixiao_fellow.setVisibility(View.GONE);
	}

	public void showShixiao(BaseViewHolder b_holder){
		b_holder.tv_price_fellow.setVisibility(View.GONE);
		b_holder.stv_gobuy_fellow.setVisibility(View.GONE);
		b_holder.stv_shixiao_fellow.setVisibility(View.VISIBLE);
	}
	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		View cartView = mLayoutInflater.inflate(R.layout.item_fellow, parent, false);
		// Whole-row clicks and long clicks go to BaseAdapter's handlers. These are separate from
		// the choose-area and buy-button listeners set in showViewHolder.
		cartView.setOnClickListener(this);
		cartView.setOnLongClickListener(this);
		return new BaseViewHolder(cartView);
	}


	public class BaseViewHolder extends BaseRecyclerViewHolder{
		private LinearLayout ll_choose;
		private ImageView iv_choose,iv_pic_fellow;
		private TextView tv_proname,proparams;
		private TextView tv_price_fellow;
		private SuperTextView stv_gobuy_fellow,stv_shixiao_fellow;
		public BaseViewHolder(View itemView) {
			super(itemView);
			ll_choose = itemView.findViewById(R.id.ll_choose);
			iv_choose = itemView.findViewById(R.id.iv_choose);
			iv_pic_fellow = itemView.findViewById(R.id.iv_pic_fellow);
			tv_proname = itemView.findViewById(R.id.tv_proname);
			proparams = itemView.findViewById(R.id.proparams);
			tv_price_fellow = itemView.findViewById(R.id.tv_price_fellow);
			stv_shixiao_fellow = itemView.findViewById(R.id.stv_shixiao_fellow);
			stv_gobuy_fellow = itemView.findViewById(R.id.stv_gobuy_fellow);
		}
	}


	private OnButtonClickListenr onButtonClickListenr;
	public interface OnButtonClickListenr {
		void OnButtonClick(int position);
	}
	public void setOnButtonClickListenr(OnButtonClickListenr listenr) {
		this.onButtonClickListenr = listenr;
	}

	/**
	 * Joins the mfids in HashMap iteration order, not list order. For example, ticked beans with
	 * mfid 5 and 9 build "5,9,", and the trailing comma is cut to give "5,9". With nothing ticked
	 * the builder stays empty and "" is returned.
	 */
	public String getChoose(){
		StringBuilder builder = new StringBuilder();
		Set<Integer> keySet = map.keySet();
		for (Integer integer : keySet) {
			FellowBean fellowBean = map.get(integer);
			builder.append(fellowBean.getMfid()+",");
		}
		String str = builder.toString();
		if (!XStringUtils.isEmpty(str)) {
			str = str.substring(0, str.length() - 1);
			return str;
		}
		return "";
	}
}
