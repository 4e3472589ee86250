/*
 * RecyclerView adapter for the standard shopping item layout. Its getItemCount returns 0, so the
 * RecyclerView never requests a row, and onBindViewHolder binds nothing.
 */
package com.norsavel.star.star.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;

public class CartxStandardItemAdapter extends RecyclerView.Adapter<CartxStandardItemAdapter.StandViewHolder> {

    Context mContext;

    public CartxStandardItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public StandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_standard_shopping_item, null);
        return new StandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StandViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class StandViewHolder extends RecyclerView.ViewHolder {

        public StandViewHolder(View itemView) {
            super(itemView);

        }


    }
}
