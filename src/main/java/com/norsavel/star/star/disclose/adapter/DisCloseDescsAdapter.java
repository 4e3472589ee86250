/*
 * Binds the replies under one comment. Each row shows the replier's avatar and one line made of
 * the replier's name, a fixed connecting word, the addressee's name and the reply text, with both
 * names in red. A long press forwards the reply's id to the registered onClickener, and with no
 * listener set it does nothing.
 */
package com.norsavel.star.star.disclose.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.disclose.bean.DisCloseDescBean;

import java.text.ParseException;
import java.util.List;

public class DisCloseDescsAdapter extends BaseAdapter<DisCloseDescBean.DataBean.ListBean.ChildCommentBean> {
    onClickener onClickener;

    public DisCloseDescsAdapter(Context context, List<DisCloseDescBean.DataBean.ListBean.ChildCommentBean> list) {
        super(context, list);

    }



    @Override
    protected void showViewHolder(BaseRecyclerViewHolder base, int position) throws ParseException {
        final BaseViewHolder holder = (BaseViewHolder) base;
        final DisCloseDescBean.DataBean.ListBean.ChildCommentBean data = mList.get(position);
        final String  id = data.getId();

        String content = data.getContent();
        String member_name = data.getMember_name();
        String member_avatar = data.getMember_avatar();
        String name = data.getTo_member_name();

        // All three fields are HTML-escaped before the markup is built, so user text cannot add
        // tags. A null field renders as the literal word null.
        holder.tv_content_message.setText(Html.fromHtml( "<font color='#ff0000'>" + TextUtils.htmlEncode(String.valueOf(member_name)) + "</font>回复" + "<font color='#ff0000'>" + TextUtils.htmlEncode(String.valueOf(name)) + "：</font>" + TextUtils.htmlEncode(String.valueOf(content))));

ImageLoad.loadCircleImage(member_avatar,holder.iv_head_message);

        // Replaces the long-click listener that createRecyclerViewHolder set to the adapter
        // itself, so the forward below is what runs on a long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onClickener != null) {
                    onClickener.onLongClickener(data.getId());
                }
                // Returning false leaves the long press unconsumed, so a normal click may still
                // follow.
                return false;
            }
        });
    }



    /**
     * Returns true on the first character inside the inclusive range checked below. Null or empty
     * input gives false.
     */
    public boolean isChinese(String strName) {
        if (strName == null) {
            return false;
        }
        char[] ch = strName.toCharArray();
        for (char aCh : ch) {
            if (isChinese(aCh)) {
                return true;
            }
        }
        return false;
    }
    public boolean isChinese(char a){
        return a>=0x4E00&&a<=0x9FA5;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the XML layout parameters apply
        // while RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public void setOnClickener(onClickener onClickener){
        this.onClickener = onClickener;
    }
    public interface onClickener{
        void onLongClickener(String id);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_head_message;
        private TextView tv_name_message;
        private TextView tv_content_message;

        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_head_message = (ImageView) itemView.findViewById(R.id.iv_head_message);
            tv_name_message = (TextView) itemView.findViewById(R.id.iv_name_message);
            tv_content_message = (TextView) itemView.findViewById(R.id.iv_content_message);

        }
    }
}
