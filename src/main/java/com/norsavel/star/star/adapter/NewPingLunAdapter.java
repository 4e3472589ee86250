/*
 * Turns a list of audio comments, each holding its replies, into one flat RecyclerView row
 * sequence made of comment rows, reply rows and an expand/collapse row per comment. refreshData
 * fills maps keyed by row position (view type, comment bean, reply bean, owning comment index)
 * from mItemList and per-comment tap counts, and the item count, view types and view holders read
 * only those maps. Tapping a toggle row changes that comment's tap count and open state, rebuilds
 * the maps with refreshData and then calls notifyDataSetChanged. Taps and long presses on comment
 * or reply rows are forwarded to the OnItemClickListener, the long press passing the bean's id.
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
import com.norsavel.star.star.audio_visual_library.My_Audio_DescBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions form an unbroken range from 0: a comment row, then its visible reply rows, then a
 * toggle row only if the comment has at least two replies.
 */
public class NewPingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * View type codes written into typeMap by refreshData and matched in onCreateViewHolder to
     * choose a layout.
     */
    public final static int ONE_ITEM = 1;
    public final static int TWO_ITEM = 2;
    public final static int Third_ITEM = 3;
    /**
     * Per-comment open states stored in typeGroupMap; only state 2 with every reply revealed makes
     * the toggle row read "点击收起".
     */
    public final static int GROUP_OPEN_ITEM_1 = 1;//未展开
    public final static int GROUP_OPEN_ITEM_2 = 2;//已展开
    /**
     * Static, so every instance of this adapter shares it; refreshData sets it to 0 first, so the
     * visible reply count depends only on the tap counts.
     */
    public static int CURRENT_ITEM_INDEX ;
    /**
     * The reveal count is computed with a literal 3 per tap in refreshData and ThirdViewHolder, so
     * editing this field alone does not change how many replies a tap shows.
     */
    public static int CURRENT_ITEM_INDEX_UP_ADD = 3; // 每次点击增加一次小项

    private List<My_Audio_DescBean.ListBean> mItemList;


    /**
     * Maps row position to view type; its size is the item count, so positions 0 to size minus 1
     * are all present after refreshData.
     */
    public Map<Integer, Integer> typeMap = new HashMap<>();
    public Map<Integer, My_Audio_DescBean.ListBean> typeTitleBeanMap = new HashMap<>();// 大项的参数
    public Map<Integer, My_Audio_DescBean.ChildCommentBean> typeBeanMap = new HashMap<>();// 小项的参数
    public Map<Integer, Integer> typeGroupMap = new HashMap<>();// 控制大类展开1 和 <=2 的展开状态
    /**
     * Not cleared by refreshData; each rebuild overwrites the positions of reply and toggle rows,
     * which are the only ones looked up.
     */
    public Map<Integer, Integer> typeTapGroupMap = new HashMap<>();// 列表位置对应的大类下标
    /**
     * Keyed by comment index and kept across rebuilds; a missing key and a stored null are both
     * read as no taps.
     */
    public Map<Integer, Integer> typeTapOnclickGroupMap = new HashMap<>();// 大类被点击展开的次数
    public Integer currentOnClick = 0;
    private final LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    /**
     * The closed state is written to typeGroupMap only while this is true, which is during the
     * constructor's refreshData, so later rebuilds keep tap-set states.
     */
    private boolean first_flag = true;

    /**
     * Builds the row maps immediately so the RecyclerView has a valid count and view types for its
     * first layout.
     */
    public NewPingLunAdapter(Context context, List<My_Audio_DescBean.ListBean> list) {
        mContext = context;
        mItemList = list;
        mInflater = LayoutInflater.from(mContext);
        first_flag = true;
        refreshData();
    }


    /**
     * Rebuilds the row maps from mItemList. Example: comment 0 with 4 replies tapped once and
     * comment 1 with no replies give row 0 comment 0, rows 1 to 4 its replies 0 to 3, row 5 its
     * toggle, row 6 comment 1, so the count is 7.
     */
    public void refreshData(){
        CURRENT_ITEM_INDEX = 0;
        typeMap.clear();// 类名的map
        typeTitleBeanMap.clear();// 大项的参数
        typeBeanMap.clear();// 小项的参数
        int type_index = 0;
        for (int i = 0; i < mItemList.size(); i++) {
                    My_Audio_DescBean.ListBean ge = mItemList.get(i);
                    List<My_Audio_DescBean.ChildCommentBean> child_tem_title_list = ge.getChild_comment();
                    typeMap.put(type_index, ONE_ITEM);
                    typeTitleBeanMap.put(type_index, ge);
                    // 判断大类的展开状态
                    Integer one_type_index_numb = 0;
                    // The last reply index shown is the tap count times 3, so no taps shows reply
                    // 0, one tap replies 0 to 3, and two taps replies 0 to 6.
                    Integer one_type_index_numb1 = typeTapOnclickGroupMap.get(i);
                    if (one_type_index_numb1 == null){
                        one_type_index_numb = CURRENT_ITEM_INDEX;
                    }else {
                        one_type_index_numb = CURRENT_ITEM_INDEX + one_type_index_numb1*3;
                    }
                    Log.i("indexCurrent=======", "refreshData: " + one_type_index_numb);

                    // Replies past that index get no row, yet still count in type_size below, so a
                    // comment showing one of several replies still gets its toggle row.
                    for (int j = 0; j < child_tem_title_list.size(); j++) {
                        if (one_type_index_numb >= j) {
                            type_index++;
                            My_Audio_DescBean.ChildCommentBean type_bean = child_tem_title_list.get(j);// 取出属性
                            typeMap.put(type_index, TWO_ITEM); // 把类名写入
                            // Ties the row to its comment index so toggle binding and clicks can
                            // find the comment again from a row position.
                            typeTapGroupMap.put(type_index , i);
                            typeBeanMap.put(type_index, type_bean);//把data里面的数据按顺序 写入map；
                            Log.i("我是当前的类型：", "refreshData: "+i);
                        }
                    }

                    int type_size = child_tem_title_list.size();// 该大类下小item的数目
                    // A comment with no replies or only one gets no toggle row, since one reply is
                    // always shown in full.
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
                    // Steps past this comment's last row so the next comment begins on a new
                    // position.
                    type_index++;
        }

        this.first_flag = false;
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
     * Holders read their data from the row maps by position, so those maps must agree with the
     * count reported at the last notify.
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
         * Only comment rows have a typeTitleBeanMap entry, so this position must be one. Content
         * is Base64 text, decoded to bytes and then to a String in the platform default charset.
         */
        public void setData(final int position) {
            final My_Audio_DescBean.ListBean bean = typeTitleBeanMap.get(position);
            ImageLoad.loadCircleImage(bean.getMember_activ_img(), dengji);
            ImageLoad.loadCircleImage(bean.getMember_avatar(), head);
            name.setText(bean.getMember_name());
            Log.i("aaaaaaaaaaaaaaaaaaaaa", ""+bean.getMember_name());

            String decode = new String(Base64.decode(bean.getContent().getBytes(), Base64.DEFAULT));
            content.setText(decode+"");
            // The tap handler keeps the bound position and fetches the bean again when tapped; the
            // listener must be set by then.
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    My_Audio_DescBean.ListBean tem_bean = typeTitleBeanMap.get(position);
                    mOnItemClickListener.onItemGroupClicked(position, tem_bean);
                }
            } );
            // Returning true consumes the long press, so the short-click handler does not also
            // fire for it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClicked(bean.getId());
                    return true;
                }
            });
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
            final My_Audio_DescBean.ChildCommentBean bean = typeBeanMap.get(position);
            ImageLoad.loadCircleImage(bean.getMember_activ_img(), dengji);
            ImageLoad.loadCircleImage(bean.getMember_avatar(), head);
            name.setText(bean.getMember_name());
            String decode = new String(Base64.decode(bean.getContent().getBytes(), Base64.DEFAULT));
            // Replies read "回复 ", then the name of the member replied to, a colon and the decoded
            // text.
            content.setText("回复 " + bean.getTo_member_name() + ":" + decode);
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final My_Audio_DescBean.ChildCommentBean tem_bean = typeBeanMap.get(position);
                    mOnItemClickListener.onItemChildClicked(position, tem_bean);
                }
            } );
            // Passes the reply's own id, not that of the comment it sits under.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClicked(bean.getId());
                    return true;
                }
            });
        }
    }

    class ThirdViewHolder extends RecyclerView.ViewHolder {

        private TextView zhankai_view;

        public ThirdViewHolder(View itemView) {
            super(itemView);
            zhankai_view = (TextView) itemView.findViewById(R.id.zhankai_view);
        }

        /**
         * Chooses the toggle label and action from the tap count. Example with 4 replies: after 1
         * tap all 4 show but 4 <= 3 fails, so it still reads "展开更多回复"; after a second tap 4 <= 6
         * holds with state open, so it reads "点击收起".
         */
        public void setData(final int position) {
            Integer i = 0;
            Integer type_index_numb ;
            Integer one_type_index_numb1 ;
            i = typeTapGroupMap.get(position);
            // This value is unboxed in the comparison below, so each comment with a toggle row
            // needs an entry; the first refreshData provides it.
            Integer integer = typeGroupMap.get(i);        // 大类展开情况
            final My_Audio_DescBean.ListBean bean = mItemList.get(i);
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
            // The tap action uses the same threshold but not the open state: with all replies
            // revealed a tap collapses, otherwise it reveals 3 more.
            if (bean.getChild_comment().size() <= type_index_numb) {
                zhankai_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refreshData, run just after, resets this to 0, so the rebuilt rows
                        // follow the tap count alone.
                        CURRENT_ITEM_INDEX += CURRENT_ITEM_INDEX_UP_ADD;
                        currentOnClick = typeTapGroupMap.get(position);
                        typeGroupMap.put(currentOnClick, GROUP_OPEN_ITEM_1);
                        Integer onClick_flag = typeTapOnclickGroupMap.get(currentOnClick);
                        // 点击收起的时候回归原点
                        typeTapOnclickGroupMap.put( currentOnClick , null);
                        // The maps must be rebuilt before the notify, because the list asks for
                        // the count and view types again right away.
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
                        // The first tap stores 1 and each later tap adds 1; every tap lets
                        // refreshData show 3 more replies.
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
     * Unboxes the typeMap entry; refreshData leaves one for every position below getItemCount.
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
     * Call before any comment or reply row is tapped or long-pressed, since those handlers call
     * the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Short taps deliver the row position with its bean; long presses deliver only the bean's id.
     */
    public interface OnItemClickListener {
        void onItemGroupClicked(int itempositionGroup , My_Audio_DescBean.ListBean bean);
        void onItemChildClicked( int positionChild , My_Audio_DescBean.ChildCommentBean beanChild);
        /** A long press on a comment or reply: its id, to delete it. */
        void onItemLongClicked(String id);
    }

}
