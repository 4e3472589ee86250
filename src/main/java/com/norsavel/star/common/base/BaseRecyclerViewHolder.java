/*
 * Abstract ViewHolder base adding nothing beyond the RecyclerView.ViewHolder constructor;
 * subclasses supply their own view fields.
 */
package com.norsavel.star.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *         通用的  RecyclerView viewholder  基类
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
