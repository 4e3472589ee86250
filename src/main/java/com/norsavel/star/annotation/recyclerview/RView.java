/*
 * RecyclerView subclass that holds an RViewAdapter and hands item click and long-click listeners
 * to it. Its setter names match the listenerSetter strings declared in OnItemClick and
 * OnItemLongClick, and the listener types match their listenerType values.
 */
package com.norsavel.star.annotation.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义RecyclerView，通过 RViewAdapter 提供 item 点击和长按监听的设置入口，供注解 @OnItemClick / @OnItemLongClick 使用
 */

public class RView extends RecyclerView {

    /**
     * Set only through setRViewAdapter and read by the two listener setters.
     */
    private RViewAdapter adapter;

    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //配置 RecyclerView adapter
    public void setRViewAdapter(RViewAdapter adapter){
        this.adapter = adapter;
    }
    //配置 RecyclerView 的item 监听
    public void setOnItemClickListener(OnItemClickListener listener){
        // setRViewAdapter must be called first; with no adapter stored, this call throws
        // NullPointerException.
        adapter.setmOnItemClickListener(listener);
    }
    //配置 RecyclerView 的item 长按监听
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        adapter.setmOnItemLongClickListener(listener);
    }

    public interface OnItemClickListener<T>{
        void onItemClick(View view,T vo,int postion);
    }
    public interface OnItemLongClickListener<T>{
        boolean onItemLongClick(View view,T vo,int postion);
    }
}
