package com.norsavel.star.annotation.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RView 的通用 adapter：item 布局 + 数据列表，子类在 convert 中绑定数据；item 点击和长按交给 RView 设置的监听
 */

public abstract class RViewAdapter<T> extends RecyclerView.Adapter<RViewHolder> {

    private int layoutId;
    private List<T> datas;
    private RView.OnItemClickListener<T> mOnItemClickListener;
    private RView.OnItemLongClickListener<T> mOnItemLongClickListener;

    public RViewAdapter(int layoutId, List<T> datas) {
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RViewHolder holder = RViewHolder.createViewHolder(parent.getContext(), parent, layoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, datas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemLongClickListener.onItemLongClick(v, datas.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    //绑定 item 数据
    public abstract void convert(RViewHolder holder, T vo, int position);

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setmOnItemClickListener(RView.OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(RView.OnItemLongClickListener<T> listener) {
        this.mOnItemLongClickListener = listener;
    }
}
