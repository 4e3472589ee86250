/*
 * ViewHolder that inflates an item layout and caches child views by id in a SparseArray, so
 * repeated getView calls on a reused holder skip findViewById.
 */
package com.norsavel.star.annotation.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;

    private RViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    //创建viewholder
    static RViewHolder createViewHolder(Context context,ViewGroup parent,int layout){
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the item view itself.
        View itemView = LayoutInflater.from(context).inflate(layout,parent,false);
        return new RViewHolder(itemView);
    }

    public <T extends View> T getView(int ViewId){
        View view = mViews.get(ViewId);
        if(view == null){
            //布局被复用的话，已经存在 ViewId 可以从上面直接获取
            view = mConvertView.findViewById(ViewId);
            mViews.put(ViewId,view);
        }

        // Unchecked cast: if T does not match the real view class, the caller gets a
        // ClassCastException.
        return (T) view;
    }

    View getConvertView() {
        return mConvertView;
    }

}
