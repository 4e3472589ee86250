/*
 * Binds MessageBean rows into item_message_accept, with a read-status title colour, a category
 * label taken from n_type, an optional type filter and a multi-select delete mode. Selection lives
 * in the public map, keyed by row position. Checkbox taps, getYesdelete and getNodelete change
 * that map and rebind. Each checkbox tap also posts CHOOSE_ALL or CHOOSE_NOT_ALL on the default
 * EventBus, depending on whether every row is now selected. count shows or hides the checkboxes
 * and type blanks rows from other categories; both are changed through methods that call
 * notifyDataSetChanged, so the rows redraw.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter<MessageBean> {

    Context mContext;
    /**
     * This field hides the inherited list, and the constructor sets it to the same list passed to
     * super; all binding here reads this reference.
     */
    List<MessageBean> mList;
    /**
     * 0 shows every row with its own text; any other value keeps text only on rows whose n_type
     * equals it as a string.
     */
    int type;//判断跳转是全部还是某一条
    List<MessageBean> list;
    private String str;
    /**
     * 1 shows the selection checkbox on every row; any other value hides it.
     */
    int count;// 多选删除 0不可删除，1删除

    public MessageAdapter(Context context, List<MessageBean> mList, int type, int count) {
        super(context, mList);
        this.mList = mList;
        this.mContext = context;
        this.type = type;
        this.count = count;
    }

    /**
     * Sets the filter type and rebinds every visible row; pass 0 to show all rows again.
     */
    public void getData(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Toggles delete mode; the rebind shows or hides each row's checkbox according to the new
     * value.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();

    }

    boolean bol;

    public void setData(boolean bol) {
        this.bol = bol;
        notifyDataSetChanged();

    }

    /**
     * Maps a row position to its bean for each selected row; the keys are positions, not message
     * ids, so they point at indexes in mList.
     */
    public Map<Integer, MessageBean> map = new HashMap<>();

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        // Final so the checkbox listener below can store this exact bean in map.
        final MessageBean messageBean = mList.get(position);
        String n_type = messageBean.getN_type();
        // Status "1" greys the title; any other status gets the layout's colour back.
        if (messageBean.getStatus().equals("1")) {
            mHolder.item_msg_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            // Restores the colour captured when the holder was created, so a recycled row that was
            // greyed for status "1" does not stay grey.
            mHolder.item_msg_title.setTextColor(mHolder.titleColors);
        }
        if (count == 1) {
            mHolder.select_delete.setVisibility(View.VISIBLE);
        } else {
            mHolder.select_delete.setVisibility(View.GONE);
        }
        // The checkbox image is redrawn from map on each bind, so recycled rows show the selection
        // for their current position.
        if (map.containsKey(position)) {
            mHolder.select_delete.setImageResource(R.drawable.cheeck_box_selector_new);
        } else {
            mHolder.select_delete.setImageResource(R.drawable.cheeck_box_selector_new_no);
        }
        // A new listener is set on each bind and captures this position and holder, so a tap
        // always acts on the row now shown.
        mHolder.select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the row: a selected row is removed from map and an unselected row
                // is added with its bean.
                if (map.containsKey(position)) {
                    mHolder.select_delete.setImageResource(R.drawable.cheeck_box_selector_new_no);
                    map.remove(position);
                    notifyDataSetChanged();
                } else {
                    mHolder.select_delete.setImageResource(R.drawable.cheeck_box_selector_new);
                    map.put(position, messageBean);
                }
                // Compares the count of selected rows with the list size; with 3 messages,
                // selecting the third posts CHOOSE_ALL, and deselecting one afterwards posts
                // CHOOSE_NOT_ALL.
                if (map.size() == mList.size()) {
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_ALL", ""));
                } else {
                    EventBus.getDefault().post(new EventBusBundle("CHOOSE_NOT_ALL",""));
                }
                notifyDataSetChanged();

            }
        });
        // Codes "1" to "7" each pick a fixed label; any other n_type, including "", leaves the
        // label text as it was.
        if (n_type.equals("1")) {
            mHolder.item_msg_type.setText("票务");
        } else if (n_type.equals("2")) {
            mHolder.item_msg_type.setText("周边");
        } else if (n_type.equals("3")) {
            mHolder.item_msg_type.setText("系统");
        } else if (n_type.equals("4")) {
            mHolder.item_msg_type.setText("抽奖");
        } else if (n_type.equals("5")) {
            mHolder.item_msg_type.setText("会员");
        } else if (n_type.equals("6")) {
            mHolder.item_msg_type.setText("视听馆");
        } else if (n_type.equals("7")) {
            mHolder.item_msg_type.setText("小爆料");
        }
        // With a type set, a row shows its own message only when its n_type equals that type.
        if (type != 0) {
            // Cleared first so a row whose n_type does not match the filter shows blank text
            // rather than data left over from recycling.
            mHolder.item_msg_title.setText("");
            mHolder.item_msg_time.setText("");
            mHolder.item_msg_content.setText("");
            // The i == position test means only this row is ever checked; with type 2, a row with
            // n_type "2" gets its text and a row with "3" stays blank.
            for (int i = 0; i < mList.size(); i++) {
                if (i == position && mList.get(i).getN_type().equals(type + "")) {
                    MessageBean o = mList.get(i);
                    mHolder.item_msg_title.setText(o.getTitle());
                    mHolder.item_msg_time.setText(o.getCreate_time());
                    mHolder.item_msg_content.setText(o.getContent());
                }
            }
        } else {
            MessageBean o = mList.get(position);
            mHolder.item_msg_title.setText(o.getTitle());
            mHolder.item_msg_time.setText(o.getCreate_time());
            mHolder.item_msg_content.setText(o.getContent());
        }

    }

    /**
     * Selects every row by putting positions 0 to size-1 in map; unlike a checkbox tap, it posts
     * no EventBus event.
     */
    public void getYesdelete() {
        for (int i = 0; i < mList.size(); i++) {
            map.put(i, mList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every position from 0 to size-1, which empties map when all keys came from the
     * current list.
     */
    public void getNodelete() {
        for (int i = 0; i < mList.size(); i++) {
            map.remove(i);
        }
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's layout params apply; click
        // and long-click listeners are set once here, when the row is created.
        View view = mLayoutInflater.inflate(R.layout.item_message_accept, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Holds the row's views plus the title's original colours, read from the inflated layout
     * before any bind changes them.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        TextView item_msg_type;
        TextView item_msg_time;
        TextView item_msg_content;
        TextView item_msg_title;
        ImageView select_delete;
        ColorStateList titleColors;

        public BaseViewHolder(View view) {
            super(view);
            item_msg_type = (TextView) view.findViewById(R.id.item_msg_type);
            item_msg_time = (TextView) view.findViewById(R.id.item_msg_time);
            item_msg_content = (TextView) view.findViewById(R.id.item_msg_content);
            item_msg_title = (TextView) view.findViewById(R.id.item_msg_title);
            titleColors = item_msg_title.getTextColors();
            select_delete = view.findViewById(R.id.select_delete);
        }

    }
}
