/*
 * Binds a list of DataBean.WinBean entries to rows inflated from public_item_lotto, one row per
 * entry. Each row shows a name, an award and a phone number. BaseAdapter supplies mList,
 * mLayoutInflater and the holder lifecycle. createRecyclerViewHolder looks up the three TextViews
 * once per row, and showViewHolder copies the entry at the bound position into them.
 */
package com.norsavel.star.star.lotto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.star.lotto.bean.DataBean;

import java.text.ParseException;
import java.util.List;

public class PublicAdapter extends BaseAdapter<DataBean.WinBean> {

    public PublicAdapter(Context context, List<DataBean.WinBean> list) {
        super(context, list);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only ever returns this adapter's
        // ViewHolder.
        ViewHolder holder = (ViewHolder) baseRecyclerViewHolder;
        DataBean.WinBean winBean = mList.get(position);
        String name = winBean.getName();
        holder.name.setText(name);
        String award = winBean.getAward();
        // The award text goes into the view held as desc, not into a separate award field.
        holder.desc.setText(award);
        String phone = winBean.getPhone();
        holder.cellphone.setText(phone);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.public_item_lotto, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        /**
         * Looked up once in the constructor, so rebinding a recycled row does no view searches.
         */
        TextView name, desc, cellphone;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.public_lotto_linear_name);
            desc = (TextView) view.findViewById(R.id.public_lotto_linear_desc);
            cellphone = (TextView) view.findViewById(R.id.public_lotto_linear_cellphone);
        }
    }
}
