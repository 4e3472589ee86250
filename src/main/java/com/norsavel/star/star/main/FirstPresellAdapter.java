/*
 * Adapter for MainBean.ProductPreBean rows inflated from item_presell_main.
 * createRecyclerViewHolder inflates each row and looks up its image, text and container views into
 * BaseViewHolder. showViewHolder writes nothing to those views, so each row shows the layout as
 * inflated.
 */
package com.norsavel.star.star.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class FirstPresellAdapter extends BaseAdapter<MainBean.ProductPreBean> {

    public FirstPresellAdapter(Context context, List<MainBean.ProductPreBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to parent, leaving RecyclerView to add them while
        // still using parent's layout params.
        View view = mLayoutInflater.inflate(R.layout.item_presell_main, parent, false);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        /**
         * Although private, these are reachable from the enclosing adapter, because Java lets an
         * outer class access an inner class's private members.
         */
        private ImageView iv_pic_pro, iv_buy_pro;
        private TextView tv_name_pro, tv_price_pro, tv_store_pro, tv_star_price_pro, tv_collect_pro;
        private LinearLayout ll_root_prolist;

        public BaseViewHolder(View view) {
            super(view);
            iv_pic_pro = view.findViewById(R.id.iv_pic_pro);
            tv_name_pro = view.findViewById(R.id.tv_name_pro);
            tv_price_pro = view.findViewById(R.id.tv_price_pro);
            tv_store_pro = view.findViewById(R.id.tv_store_pro);
            tv_collect_pro = view.findViewById(R.id.tv_collect_pro);
            iv_buy_pro = view.findViewById(R.id.iv_buy_pro);
            ll_root_prolist = view.findViewById(R.id.ll_root_prolist);
            // Looked up like the others, from the id of the same name in item_presell_main.
            tv_star_price_pro=view.findViewById(R.id.tv_star_price_pro);
        }
    }
}
