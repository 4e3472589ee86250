/*
 * RecyclerView adapter over a list of Public_AudioBean ListBean items: each row inflates
 * layout_audio, the row count follows the list size, and each holder looks up the circular image
 * view once when it is created.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavel.star.R;

import java.util.ArrayList;

public class Public_AudioAdapter extends RecyclerView.Adapter<Public_AudioAdapter.ViewHolder>{

    Context context;
    /**
     * Must not be null, since getItemCount calls size() on it.
     */
    ArrayList<Public_AudioBean.DataBean.ListBean> list;

    public Public_AudioAdapter(Context context, ArrayList<Public_AudioBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_audio, null);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Follows the list as it is at the time of the call, so changes to the same list show
        // after a notify.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView audio_civ_image;

        public ViewHolder(View itemView) {
            super(itemView);
            audio_civ_image = (CircleImageView) itemView.findViewById(R.id.audio_civ_image);
        }
    }
}
