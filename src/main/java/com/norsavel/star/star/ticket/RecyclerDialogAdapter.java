/*
 * Shows a list of strings as a single-choice list. currentPosition marks the chosen row: that row
 * gets the kuang2 image and every other row gets kuang1. Tapping a row's root layout moves the
 * choice there, redraws all rows so the old mark clears, and reports the position to
 * onItemClickListener. Before any tap, row 0 shows as chosen.
 */
package com.norsavel.star.star.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class RecyclerDialogAdapter extends BaseAdapter<String> {

    /**
     * Public, so callers can preset or read the choice. The default of 0 marks the first row, and
     * a value outside the list marks no row.
     */
    public int currentPosition = 0;

    public RecyclerDialogAdapter(Context context, List<String> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        String content = mList.get(position);
        baseViewHolder.tv_content_ticketchoose.setText(content);
        // Both branches set an image, so a recycled row never keeps the previous row's mark.
        if (currentPosition == position) {
            baseViewHolder.iv_kuang_ticketchoose.setImageResource(R.drawable.kuang2);
        } else {
            baseViewHolder.iv_kuang_ticketchoose.setImageResource(R.drawable.kuang1);
        }
        // A new listener is set on every bind and replaces the one left by the row's previous
        // position.
        baseViewHolder.rl_root_ticketchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = position;
                // Redraws every row so the old choice loses kuang2 before the callback runs.
                notifyDataSetChanged();
                // setOnItemClickListener must be called before the first tap; otherwise this line
                // throws a NullPointerException.
                onItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.layout_item_recycler_dialog, parent, false);
        // These listeners on the whole row view go to BaseAdapter's handlers, separate from the
        // rl_root_ticketchoose listener set in showViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    private OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        void OnButtonClick(int pos);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the text, root layout and mark image once when the row is inflated.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_content_ticketchoose;
        private RelativeLayout rl_root_ticketchoose;
        private ImageView iv_kuang_ticketchoose;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.tv_content_ticketchoose = (TextView) itemView.findViewById(R.id.tv_content_ticketchoose);
            rl_root_ticketchoose = (RelativeLayout) itemView.findViewById(R.id.rl_root_ticketchoose);
            iv_kuang_ticketchoose = (ImageView) itemView.findViewById(R.id.iv_kuang_ticketchoose);
        }
    }
}
