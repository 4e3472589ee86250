/*
 * Binds star-bean history records to rows that show a description, a time and a signed point
 * value. The adapter keeps the list reference given to refreshData rather than a copy, so the
 * caller's later additions appear on the next refreshData call. Before the first call it reports
 * zero items.
 */
package com.norsavel.star.star.mine.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.BaseViewHolder> {
	Context mContext;
	List<IntegralDetailBean.ListBean> beans;
	IOnItemClickListener iOnItemClickListener;
	IOnTaskGetClickListener iOnTaskGetClickListener;

	public IntegralDetailAdapter(Context context) {
		mContext = context;
	}

	@Override
	public IntegralDetailAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_integral_detail, null);
		IntegralDetailAdapter.BaseViewHolder holder = new IntegralDetailAdapter.BaseViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(IntegralDetailAdapter.BaseViewHolder holder, int position) {
		// position stays within beans because getItemCount reports beans.size().
		IntegralDetailBean.ListBean bean = beans.get(position);
		holder.tv_integral_detail_content.setText(bean.getC_type_text());
		holder.tv_integral_detail_time.setText(bean.getCreate_time());
		// Type "1" prefixes the point value with "+" and type "2" with "-"; for any other type
		// this method leaves the text view untouched.
		if (bean.getType().equals("1")) {
			holder.tv_integral_detail_frac.setText("+" + Integer.valueOf(bean.getPoint()));
		} else if (bean.getType().equals("2")) {
			holder.tv_integral_detail_frac.setText("-" + Integer.valueOf(bean.getPoint()));
		}
	}

	/**
	 * Stores the reference and redraws every row; the activity passes the same mList each time, so
	 * appended pages are covered too.
	 */
	public void refreshData(List<IntegralDetailBean.ListBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return beans == null ? 0 : beans.size();
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder {
		/**
		 * Looked up once when the row is inflated, so binding does no view searches.
		 */
		TextView tv_integral_detail_content, tv_integral_detail_time, tv_integral_detail_frac;

		public BaseViewHolder(View itemView) {
			super(itemView);
			tv_integral_detail_content = itemView.findViewById(R.id.tv_integral_detail_content);
			tv_integral_detail_time = itemView.findViewById(R.id.tv_integral_detail_time);
			tv_integral_detail_frac = itemView.findViewById(R.id.tv_integral_detail_frac);
		}
	}

	public void setIOnItemClickListener(IOnItemClickListener iOnItemClickListener) {
		this.iOnItemClickListener = iOnItemClickListener;
	}

	public interface IOnItemClickListener {
		void onItemClick();
	}

	public void setIOnGetClickListener(IOnTaskGetClickListener iOnTaskGetClickListener) {
		this.iOnTaskGetClickListener = iOnTaskGetClickListener;
	}

	public interface IOnTaskGetClickListener {
		void onGetTask();
	}
}
