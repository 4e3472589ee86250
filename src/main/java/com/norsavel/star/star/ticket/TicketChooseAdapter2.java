/*
 * Shows a list of strings as single-choice rows. Each row displays its text and one of two frame
 * images: kuang2 for the row whose index equals currentPosition, and kuang1 for every other row.
 * Tapping a row's rl_root_ticketchoose layout stores that row's index in currentPosition and
 * rebinds the whole list, so the mark moves to the tapped row.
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

public class TicketChooseAdapter2 extends BaseAdapter<String>{



    /**
     * Index of the selected row. It starts at 0, so the first row is marked before any tap. It is
     * public, so callers read the user's choice straight from this field. No bounds check is made:
     * a value outside the list leaves no row marked.
     */
    public int currentPosition = 0;

    public TicketChooseAdapter2(Context context, List<String> list) {
        super(context, list);
    }



    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        TicketChooseAdapter2.BaseViewHolder viewHolder = (TicketChooseAdapter2.BaseViewHolder) holder;
        String content = mList.get(position);
        viewHolder.tv_content_ticketchoose.setText(content);
        if(currentPosition == position){
            // The image is set in both branches because row views are recycled, and a row that was
            // marked before must be reset to kuang1.
            viewHolder.iv_kuang_ticketchoose.setImageResource(R.drawable.kuang2);
        }else{
            viewHolder.iv_kuang_ticketchoose.setImageResource(R.drawable.kuang1);
        }

        viewHolder.rl_root_ticketchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. notifyDataSetChanged
                // rebinds every row rather than only the tapped one, which is what clears the
                // frame from the previously selected row.
                currentPosition = position;
                notifyDataSetChanged();
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_ticketchoose, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new TicketChooseAdapter2.BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {


        private RelativeLayout rl_root_ticketchoose;

        private TextView tv_content_ticketchoose;

        private ImageView iv_kuang_ticketchoose;


        /**
         * Looks up the three child views once per inflated row, so showViewHolder can reuse them
         * each time the row is rebound.
         */
        public BaseViewHolder(View view) {
            super(view);
            tv_content_ticketchoose = (TextView) view.findViewById(R.id.tv_content_ticketchoose);
            rl_root_ticketchoose = (RelativeLayout) view.findViewById(R.id.rl_root_ticketchoose);
            iv_kuang_ticketchoose = (ImageView) view.findViewById(R.id.iv_kuang_ticketchoose);
        }
    }

    private OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    public  void setOnButtonClickListenr(TicketChooseAdapter2.OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }

}
