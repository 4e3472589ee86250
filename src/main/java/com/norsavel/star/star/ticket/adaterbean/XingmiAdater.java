/*
 * Outer level of three nested lists. Each XingmiBean row shows a name and a circular avatar and
 * holds its own RecyclerView, which lists the bean's preforms through XingmiConcertAdater; that
 * adapter's rows in turn nest XingmiDetailAdater. Every bind builds a fresh layout manager and
 * child adapter for the inner list, so a recycled row always shows the preforms of the bean it is
 * currently bound to.
 */
package com.norsavel.star.star.ticket.adaterbean;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class XingmiAdater extends BaseAdapter<XingmiBean> {

    /**
     * Copy of the constructor's context, handed to the inner layout manager and adapter on every
     * bind.
     */
    private Context mContext;

    public XingmiAdater(Context context, List<XingmiBean> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        XingmiAdater.BaseViewHolder viewHolder = (XingmiAdater.BaseViewHolder) holder;
        XingmiBean bean = mList.get(position);
        String name = bean.getName();
        String avatar = bean.getAvatar();

        viewHolder.item_xm_star_name.setText(name);
        // ImageLoad.loadCircleImage draws avatar into the row's ImageView as a circle. It runs on
        // every bind, so a recycled row replaces the previous bean's picture.
        ImageLoad.loadCircleImage(avatar,viewHolder.item_xm_touxiang);

        // A new layout manager and adapter per bind replace the ones left from the row's previous
        // bean. The inner adapter receives bean.getPreforms() itself, so later edits to that list
        // appear once the inner adapter is notified.
        viewHolder.xry_item_main.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.xry_item_main.setAdapter(new XingmiConcertAdater(mContext,bean.getPreforms()));

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_xingmi, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new XingmiAdater.BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {

        ImageView item_xm_touxiang;
        TextView item_xm_star_name;

        LinearLayout ll_item_get_more;

        TextView tv_item_get_more;

        RecyclerView xry_item_main;


        /**
         * Looks up the row's child views once, when the row is inflated, for reuse on every
         * rebind.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
           item_xm_touxiang = (ImageView) itemView.findViewById(R.id.item_xm_touxiang);
           item_xm_star_name = (TextView) itemView.findViewById(R.id.item_xm_star_name);
           xry_item_main = (RecyclerView) itemView.findViewById(R.id.xry_item_main);
           tv_item_get_more = (TextView) itemView.findViewById(R.id.tv_item_get_more);
           ll_item_get_more = (LinearLayout) itemView.findViewById(R.id.ll_item_get_more);
        }
    }


}
