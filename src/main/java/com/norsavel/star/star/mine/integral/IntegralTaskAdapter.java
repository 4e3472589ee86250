/*
 * Lists task rows, each with text and a receive button whose pressed state is kept in shared
 * preferences. Pressing a button greys and disables it, then writes a key built from the row
 * position. Binding checks that key to decide whether the button starts disabled. Because the key
 * depends only on position, the stored state belongs to a row index, not to a particular task
 * text.
 */
package com.norsavel.star.star.mine.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.AppSharePreferenceMgr;

import java.util.List;

public class IntegralTaskAdapter extends RecyclerView.Adapter<IntegralTaskAdapter.TaskViewHolder> {
	Context mContext;
	List<IntegralTaskBean> beans;

	public IntegralTaskAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list; PointQueryActivity fills it before constructing the adapter.
	 */
	public IntegralTaskAdapter(Context context, List<IntegralTaskBean> beans) {
		mContext = context;
		this.beans = beans;
	}

	public class TaskViewHolder extends RecyclerView.ViewHolder {
		TextView tvTaskReceive, tvTaskContent;

		public TaskViewHolder(View itemView) {
			super(itemView);
			tvTaskReceive = itemView.findViewById(R.id.tv_task_receiver);
			tvTaskContent = itemView.findViewById(R.id.tv_task_content);
		}
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rv_point_query, null);
		TaskViewHolder holder = new TaskViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TaskViewHolder taskViewHolder, final int position) {
		// The listener captures this bind's position; for example, tapping row 1 stores key
		// "task1" with value "receive1".
		taskViewHolder.tvTaskReceive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskViewHolder.tvTaskReceive.setBackgroundResource(R.drawable.shp_integral_task_receive);
				taskViewHolder.tvTaskReceive.setEnabled(false);
				taskViewHolder.tvTaskReceive.setClickable(false);
				AppSharePreferenceMgr.put(mContext,"task" + position,"receive" + position);
			}
		});
		taskViewHolder.tvTaskContent.setText(beans.get(position).getTaskContent());
		// Both branches set background, enabled and clickable, so a recycled holder does not keep
		// the state of the row it showed before. Only the key's presence is checked, not its
		// value.
		if (AppSharePreferenceMgr.contains(mContext,"task" + position)){
			taskViewHolder.tvTaskReceive.setBackgroundResource(R.drawable.shp_integral_task_receive);
			taskViewHolder.tvTaskReceive.setEnabled(false);
			taskViewHolder.tvTaskReceive.setClickable(false);
		}else {
			taskViewHolder.tvTaskReceive.setBackgroundResource(R.drawable.shp_point_task_btn);
			taskViewHolder.tvTaskReceive.setEnabled(true);
			taskViewHolder.tvTaskReceive.setClickable(true);
		}
	}

	@Override
	public int getItemCount() {
		return beans == null ? 0 : beans.size();
	}
}
