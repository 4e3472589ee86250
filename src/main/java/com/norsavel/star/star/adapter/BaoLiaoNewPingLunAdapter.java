/*
 * Flattens a list of audio comments, each with its own reply list, into one RecyclerView row
 * sequence of three kinds: comment rows, reply rows and an expand/collapse row. refreshData
 * rebuilds maps keyed by row position (view type, comment bean, reply bean, owning comment index)
 * from mItemList and the per-comment tap counts, and getItemCount, getItemViewType and the view
 * holders read only those maps. A tap on a toggle row updates that comment's tap count and open
 * state, then calls refreshData before notifyDataSetChanged so the list re-queries fresh maps.
 * Taps and long presses on comment and reply rows go to the registered OnItemClickListener.
 */
package com.norsavel.star.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.disclose.bean.DisCloseDescBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row positions run without gaps from 0: each comment takes one row, followed by its visible
 * replies, followed by one toggle row only when it has two or more replies.
 */
public class BaoLiaoNewPingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored as values in typeMap and matched in onCreateViewHolder to pick a
     * layout and holder.
     */
    public final static int ONE_ITEM = 1;
    public final static int TWO_ITEM = 2;
    public final static int Third_ITEM = 3;//展开/收起
    /**
     * Open states kept per comment index in typeGroupMap; state 2 together with all replies
     * revealed is what makes the toggle row offer to collapse.
     */
    public final static int GROUP_OPEN_ITEM_1 = 1;//未展开
    public final static int GROUP_OPEN_ITEM_2 = 2;//已展开
    /**
     * refreshData and ThirdViewHolder use a literal 3 per tap when working out how many replies
     * are revealed, so changing this value alone does not change that count.
     */
    public static int CURRENT_ITEM_INDEX_UP_ADD = 3; // 每次点击增加一次小项
    private List<DisCloseDescBean.DataBean.ListBean> mItemList;// 数据List
    /**
     * Row position to view type; its size is the item count, so every position from 0 to size
     * minus 1 has an entry after refreshData.
     */
    public Map<Integer, Integer> typeMap = new HashMap<>();
    public Map<Integer, DisCloseDescBean.DataBean.ListBean> typeTitleBeanMap = new HashMap<>();// 大项的参数
    public Map<Integer, DisCloseDescBean.DataBean.ListBean.ChildCommentBean> typeBeanMap = new HashMap<>();// 小项的参数
    public Map<Integer, Integer> typeGroupMap = new HashMap<>();// 控制大类展开1 和 <=2 的展开状态
    /**
     * refreshData does not clear this map; each rebuild overwrites the positions of reply and
     * toggle rows, and only those positions are read back.
     */
    public Map<Integer, Integer> typeTapGroupMap = new HashMap<>();// 列表位置对应的大类下标
    /**
     * Keyed by comment index and kept across refreshData; an absent key or a stored null both
     * count as zero taps.
     */
    public Map<Integer, Integer> typeTapOnclickGroupMap = new HashMap<>();// 大类被点击展开的次数
    public Integer currentOnClick = 0;
    /**
     * Static, so shared by every instance of this adapter; refreshData sets it to 0 at the start,
     * so the number of visible replies comes from the tap counts alone.
     */
    public static int CURRENT_ITEM_INDEX ; // 初始展示小项
    private final LayoutInflater mInflater;// 装载器
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Lets refreshData write the initial closed state into typeGroupMap only on the first build,
     * so later rebuilds keep the open states set by taps.
     */
    private boolean first_flag = true;

    /**
     * Builds the row maps straight away so getItemCount and getItemViewType are valid before the
     * first layout pass.
     */
    public BaoLiaoNewPingLunAdapter(Context context, List<DisCloseDescBean.DataBean.ListBean> list) {
    mContext = context;
        mItemList = list;
        mInflater = LayoutInflater.from(mContext);
        first_flag = true;
        refreshData();
    }


    /**
     * Rebuilds the row maps from mItemList. Example: comment 0 with 5 replies and no taps, comment
     * 1 with 1 reply gives row 0 comment 0, row 1 its first reply, row 2 its toggle, row 3 comment
     * 1, row 4 its reply, so getItemCount returns 5.
     */
    public void refreshData(){
        CURRENT_ITEM_INDEX = 0;
        typeMap.clear();// 类名的map
        typeTitleBeanMap.clear();// 大项的参数
        typeBeanMap.clear();// 小项的参数
        int type_index = 0;
        for (int i = 0; i < mItemList.size(); i++) {
            DisCloseDescBean.DataBean.ListBean bean = mItemList.get(i);
            List<DisCloseDescBean.DataBean.ListBean.ChildCommentBean> child_tem_title_list = bean.getChild_comment();
            typeMap.put(type_index, ONE_ITEM);
            typeTitleBeanMap.put(type_index, bean);
            // 判断大类的展开状态
            Integer one_type_index_numb = 0;
            // The highest reply index shown is the tap count times 3: no taps shows reply 0 only,
            // 1 tap shows replies 0 to 3, 2 taps shows replies 0 to 6.
            Integer one_type_index_numb1 = typeTapOnclickGroupMap.get(i);
            if (one_type_index_numb1 == null){
                one_type_index_numb = CURRENT_ITEM_INDEX;
            }else {
                one_type_index_numb = CURRENT_ITEM_INDEX + one_type_index_numb1*3;
            }
            Log.i("indexCurrent=======", "refreshData: " + one_type_index_numb);

            // Replies above that index get no row, but they still count toward type_size below, so
            // the toggle row appears even when only one reply is shown.
            for (int j = 0; j < child_tem_title_list.size(); j++) {
                if (one_type_index_numb >= j) {
                    type_index++;
                    DisCloseDescBean.DataBean.ListBean.ChildCommentBean type_bean = child_tem_title_list.get(j);// 取出属性
                    typeMap.put(type_index, TWO_ITEM); // 把类名写入
                    // Records the owning comment so the toggle row and its click handler can map a
                    // row position back to a comment index.
                    typeTapGroupMap.put(type_index , i);
                    typeBeanMap.put(type_index, type_bean);//把data里面的数据按顺序 写入map；
                    Log.i("我是当前的类型：", "refreshData: "+i);
                }
            }

            int type_size = child_tem_title_list.size();// 该大类下小item的数目
            // No replies leaves a lone comment row, and exactly one reply is always fully shown,
            // so neither case gets a toggle row.
            if (type_size != 0 && type_size != 1) {
                type_index++;
                typeMap.put(type_index, Third_ITEM);
                typeTapGroupMap.put(type_index , i);
                if (this.first_flag) {
                    if (i <= mItemList.size()){
                        typeGroupMap.put(i, GROUP_OPEN_ITEM_1);
                    }
                }
                if (i > mItemList.size()) {
                }
            }
            // Moves past the last row of this comment's block so the next comment starts on a
            // fresh position.
            type_index++;
        }
        first_flag = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (ONE_ITEM == viewType) {
            View view = mInflater.inflate(R.layout.item_pinglun_group, parent, false);
            holder = new OneViewHolder(view);
        }
        if (TWO_ITEM == viewType) {
            View view = mInflater.inflate(R.layout.item_pinglun_child, parent, false);
            holder = new TwoViewHolder(view);
        }
        if (Third_ITEM == viewType) {
            View view = mInflater.inflate(R.layout.item_pinglun_child_down_open, parent, false);
            holder = new ThirdViewHolder(view);
        }
        return holder;
    }


    /**
     * Each holder looks up its own data by position in the row maps, so those maps must match what
     * the adapter last reported through notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).setData(position);
        } else
            if (holder instanceof TwoViewHolder) {
                ((TwoViewHolder) holder).setData(position);
            }else if (holder instanceof ThirdViewHolder) {
            ((ThirdViewHolder) holder).setData(position);
        } else {
            return;
        }
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        public ImageView dengji, head;
        public TextView name, content;

        public OneViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.group_img);
            name = (TextView) itemView.findViewById(R.id.group_name);
            content = (TextView) itemView.findViewById(R.id.group_content);
            dengji = (ImageView) itemView.findViewById(R.id.dengji_img);
        }

        /**
         * The position must be a comment row, since only those have a typeTitleBeanMap entry.
         * Comment text arrives Base64-encoded and is decoded to bytes, then to a String in the
         * platform default charset.
         */
        public void setData(final int position) {
            final DisCloseDescBean.DataBean.ListBean bean = typeTitleBeanMap.get(position);
            ImageLoad.loadCircleImage(bean.getMember_activ_img(), dengji);
            ImageLoad.loadCircleImage(bean.getMember_avatar(), head);
            name.setText(bean.getMember_name());
            Log.i("aaaaaaaaaaaaaaaaaaaaa", ""+bean.getMember_name());
            String decode = new String(Base64.decode(bean.getContent().getBytes(), Base64.DEFAULT));
            content.setText(decode+"");

            // The listener keeps the bound position and looks the bean up again on tap;
            // setOnItemClickListener must have been called before then.
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisCloseDescBean.DataBean.ListBean tem_bean = typeTitleBeanMap.get(position);
                    mOnItemClickListener.onItemGroupClicked(position, tem_bean);
                }
            } );
        }
    }


    class TwoViewHolder extends RecyclerView.ViewHolder {
        ImageView dengji, head;
        TextView name;
        TextView content;

        public TwoViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.group_img);
            name = (TextView) itemView.findViewById(R.id.group_name);
            content = (TextView) itemView.findViewById(R.id.group_content);
            dengji = (ImageView) itemView.findViewById(R.id.dengji_img);
        }

        public void setData(final int position) {
            final DisCloseDescBean.DataBean.ListBean.ChildCommentBean bean = typeBeanMap.get(position);
            ImageLoad.loadCircleImage(bean.getMember_activ_img(), dengji);
            ImageLoad.loadCircleImage(bean.getMember_avatar(), head);
            name.setText(bean.getMember_name());
            String decode = new String(Base64.decode(bean.getContent().getBytes(), Base64.DEFAULT));
            // A reply is shown as "回复 " plus the name of the member it answers, a colon, and the
            // decoded text.
            content.setText("回复 " + bean.getTo_member_name() + ":" + decode);
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DisCloseDescBean.DataBean.ListBean.ChildCommentBean tem_bean = typeBeanMap.get(position);
                    mOnItemClickListener.onItemChildClicked(position, tem_bean);
                }
            } );
        }
    }


    class ThirdViewHolder extends RecyclerView.ViewHolder {

        private TextView zhankai_view;

        public ThirdViewHolder(View itemView) {
            super(itemView);
            zhankai_view = (TextView) itemView.findViewById(R.id.zhankai_view);
        }

        /**
         * Sets the label and the tap action from the tap count. Example with 5 replies: with no
         * taps 5 <= 0 fails, so the label offers more; after 2 taps 5 <= 6 holds and the state is
         * open, so it reads "点击收起" and the next tap collapses.
         */
        public void setData(final int position) {
            Integer i = 0;
            Integer type_index_numb ;
            Integer one_type_index_numb1 ;
            i = typeTapGroupMap.get(position);
            // Unboxed in the comparison below, so every comment that has a toggle row needs an
            // entry here; the first refreshData supplies it.
            Integer integer = typeGroupMap.get(i);        // 大类展开情况
            final DisCloseDescBean.DataBean.ListBean bean = mItemList.get(i);
            one_type_index_numb1 = typeTapOnclickGroupMap.get(i);
            if (one_type_index_numb1 == null){
                type_index_numb = 0;
            }else {
                type_index_numb = 0 + one_type_index_numb1*3;
            }
            // 只有展开状态才能点击收起,未展开的就展开就行
            if (bean.getChild_comment().size() <= type_index_numb && integer == GROUP_OPEN_ITEM_2) { // 已经是展开状态才操作，为了决定展开更多评论的字样显示
                zhankai_view.setText("点击收起");
            } else {
                zhankai_view.setText("展开更多回复");
            }
            // The action uses the same threshold as the label but ignores the open state: once
            // every reply is revealed, a tap collapses, otherwise it reveals 3 more.
            if (bean.getChild_comment().size() <= type_index_numb) {
                zhankai_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refreshData, called next, sets this back to 0, so the rebuilt rows
                        // depend only on the tap count.
                        CURRENT_ITEM_INDEX += CURRENT_ITEM_INDEX_UP_ADD;
                        currentOnClick = typeTapGroupMap.get(position);
                        typeGroupMap.put(currentOnClick, GROUP_OPEN_ITEM_1);
                        Integer onClick_flag = typeTapOnclickGroupMap.get(currentOnClick);
                        // 点击收起的时候回归原点
                        typeTapOnclickGroupMap.put( currentOnClick , null);
                        // The maps are rebuilt before the notify so that the item count and view
                        // types the list asks for next are already current.
                        refreshData();
                        notifyDataSetChanged();

                    }
                });
            } else {
                zhankai_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CURRENT_ITEM_INDEX += CURRENT_ITEM_INDEX_UP_ADD;
                        currentOnClick = typeTapGroupMap.get(position);
                        typeGroupMap.put(currentOnClick, GROUP_OPEN_ITEM_2);
                        Integer onClick_flag = typeTapOnclickGroupMap.get(currentOnClick);
                        // The first tap stores 1 and every later tap adds 1, and refreshData
                        // reveals 3 more replies for each.
                        if (onClick_flag == null){
                            typeTapOnclickGroupMap.put(currentOnClick , 1);
                            Log.i("=====currentOnClick", "onClick: "+currentOnClick +"======1");
                        }else {
                            typeTapOnclickGroupMap.put(currentOnClick , onClick_flag+1);
                            Log.i("=====currentOnClick", "onClick: "+currentOnClick +"======="+onClick_flag+"1");
                        }

                        refreshData();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }


    /**
     * Unboxes the typeMap entry; every position below getItemCount has one after refreshData.
     */
    @Override
    public int getItemViewType(int position) {
        return typeMap.get(position);
    }



    @Override
    public int getItemCount() {
        return typeMap.size();
    }


    /**
     * Must be called before any comment or reply row is tapped, because the click handlers call
     * the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Receives the row position together with the comment or reply bean shown on that row.
     */
    public interface OnItemClickListener {
        void onItemGroupClicked(int itempositionGroup , DisCloseDescBean.DataBean.ListBean bean);
        void onItemChildClicked( int positionChild , DisCloseDescBean.DataBean.ListBean.ChildCommentBean beanChild);
    }

}
