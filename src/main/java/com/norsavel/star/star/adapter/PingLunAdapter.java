/*
 * Feeds a two-level expandable list of comments: each top-level row is one ListBean, and its
 * children are the entries of that bean's child comment list. Group and child rows come from
 * separate layouts, and a recycled view is reused when the list passes one in. Each row gets two
 * circular images, a member name and text decoded from Base64. Child rows also put the name of the
 * member being replied to before the text.
 */
package com.norsavel.star.star.adapter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.audio_visual_library.My_Audio_DescBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingLunAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private Map<Integer, Boolean> bigMap = new HashMap<>();

    private final LayoutInflater mInflater;
    private List<My_Audio_DescBean.ListBean> mItemList;
    public PingLunAdapter(Context context, List<My_Audio_DescBean.ListBean> list) {
        mContext = context;
        // A null list becomes an empty one so the count methods return 0 instead of throwing.
        if (list == null) {
            mItemList = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so later changes to it show up only after
            // the list view redraws.
            mItemList = list;
        }

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each bean's child comment list must be non-null, or counting and binding its children
        // throws.
        return mItemList.get(groupPosition).getChild_comment().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).getChild_comment().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is acceptable only because hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children at the same index in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when there is none to recycle; a recycled view is then
            // overwritten field by field.
            convertView = mInflater.inflate(R.layout.item_pinglun_group, parent, false);
        }
        My_Audio_DescBean.ListBean listBean = mItemList.get(groupPosition);

        ImageView groupImg = convertView.findViewById(R.id.group_img);
        TextView groupName = convertView.findViewById(R.id.group_name);
        TextView groupContent = convertView.findViewById(R.id.group_content);
        ImageView dengjiImg = convertView.findViewById(R.id.dengji_img);

        ImageLoad.loadCircleImage(listBean.getMember_activ_img(), dengjiImg);
        ImageLoad.loadCircleImage(listBean.getMember_avatar(), groupImg);
        groupName.setText(listBean.getMember_name());
        Log.i("aaaaaaaaaaaaaaaaaaaaa",""+listBean.getMember_name());
        // comment content arrives Base64-encoded
        String s = new String(Base64.decode(listBean.getContent().getBytes(), Base64.DEFAULT));

        // The decoded bytes become text in the platform default charset; malformed Base64 makes
        // decode throw IllegalArgumentException.
        groupContent.setText("" + s);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The bean is fetched before inflating, so a bad position fails before any view work.
        My_Audio_DescBean.ChildCommentBean childCommentBean = mItemList.get(groupPosition).getChild_comment().get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pinglun_child, parent, false);
        }
        // The child layout uses the same view ids as the group layout, so the lookups mirror
        // getGroupView.
        ImageView groupImg = convertView.findViewById(R.id.group_img);
        TextView groupName = convertView.findViewById(R.id.group_name);
        TextView groupContent = convertView.findViewById(R.id.group_content);
        ImageView dengjiImg = convertView.findViewById(R.id.dengji_img);
        ImageLoad.loadCircleImage(childCommentBean.getMember_activ_img(), dengjiImg);
        ImageLoad.loadCircleImage(childCommentBean.getMember_avatar(), groupImg);
        groupName.setText(childCommentBean.getMember_name());
        String s = new String(Base64.decode(childCommentBean.getContent().getBytes(), Base64.DEFAULT));
        // For a reply target "Ann" and decoded text "hi", the row shows the fixed prefix followed
        // by "Ann:hi".
        groupContent.setText("回复" +childCommentBean.getTo_member_name() + ":" +s);
        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
