/*
 * Shows a list of SubjectBean.DataBean items as rows of the item_clazzfirst layout, each with its
 * term name, and marks as selected the row whose position equals the static currentSubject.
 * Because currentSubject is static, every instance of this adapter shares one selection, and a
 * change to it shows only on rows that are bound again afterwards. getListName finds an item's
 * position by comparing a given string with the string Cn2Spell makes from each term name.
 */
package com.norsavel.star.star.clazz;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class SubjectFirstAdapter extends BaseAdapter<SubjectBean.DataBean>{
    /**
     * Starts at 0, so the first row shows as selected until another position is stored here; a
     * value outside the list selects no row.
     */
    public static int currentSubject = 0;
    private OnButtonClickListenr onButtonClickListenr;

    public SubjectFirstAdapter(Context context, List<SubjectBean.DataBean> list) {
        super(context, list);
    }
    /**
     * Scans from index 0 and returns the first match, ignoring case, or -1 when the list is empty
     * or nothing matches; for example, if items 2 and 5 both yield "B", asking for "b" gives 2.
     */
    public int getListName(String name){
        for (int i = 0; i < mList.size(); i++) {
            String nameall = Cn2Spell.getPinYinFirstLetter(mList.get(i).getTerm_name());
            Log.e("wwwwwwwwwwwwwww",nameall);
            if (nameall.equalsIgnoreCase(name))return i;
        }
        return -1;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {
        BaseViewHolder holder = (BaseViewHolder) baseRecyclerViewHolder;
        String title_first = mList.get(position).getTerm_name();
        holder.tv_title_first.setText(title_first);
        // Both branches set the text color, background, width and icon visibility on every bind,
        // because a recycled holder keeps whatever its last position set. The selected row gets a
        // centred wrap-content title on white with the icon shown, and any other row gets a
        // full-width title on grey with the icon gone.
        if (currentSubject == position){
            holder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.color_F54B64));
            holder.tv_title_first.setBackgroundResource(R.color.white);
            RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.tv_title_first.setLayoutParams(layoutParam1);
            holder.iv_clazz_first.setVisibility(View.VISIBLE);
        }else {
            holder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_title_first.setBackgroundResource(R.color.color_F3F4F6);
            RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.tv_title_first.setLayoutParams(layoutParam2);
            holder.iv_clazz_first.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzfirst, viewGroup, false);
        // The adapter itself is passed as both the click listener and the long-click listener of
        // the whole row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder{
        private TextView tv_title_first;
        private LinearLayout ll_root;
        private ImageView iv_clazz_first;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_first = (TextView) itemView.findViewById(R.id.tv_title_first);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            iv_clazz_first = (ImageView) itemView.findViewById(R.id.iv_clazz_first);

        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }
    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
