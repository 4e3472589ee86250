/*
 * Binds MyShiTingBean.DataBean.ListBean rows into a RecyclerView list with no price or pay
 * handling. Images load from the row paths as given. A row tap stores the host-prefixed avatar in
 * a shared static field and reports the id and star name through the registered onClickenerList.
 * Like taps report the id, a per-row count and the position without any ownership or price check.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.star.disscues.DiasscuesStatic;

import java.text.ParseException;
import java.util.List;

public class ShiTingMyListAdapter extends BaseAdapter<MyShiTingBean.DataBean.ListBean> {
    onClickenerList onClickenerList;


    public ShiTingMyListAdapter(Context context, List<MyShiTingBean.DataBean.ListBean> data) {
        super(context, data);
    }

    /**
     * Rebinds all views and both listeners on each call, since holders are recycled. Unlike
     * ShiTingListAdapter, avatar and thumb are loaded without the host prefix.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder holder1 = (BaseViewHolder) holder;
        MyShiTingBean.DataBean.ListBean listBean = mList.get(position);
        final String img = listBean.getStar_avatar();
        String thumb = listBean.getThumb();
        ImageLoad.loadCircleImage( img, holder1.img_head);
        ImageLoad.loadImage(thumb , holder1.img);
        final String id= listBean.getId();
        listBean.getAddtime();
        final String star_name= listBean.getStar_name();
        // Have_type "1" appends the 视听馆 label to the star name, and any other value appends 视听卡. A
        // null type throws on equals.
        if(listBean.getHave_type().equals("1")){
            holder1.tv_name.setText(star_name+" (视听馆)");
        }else{
            holder1.tv_name.setText(star_name+" (视听卡)");
        }

        holder1.tv_content.setText(listBean.getTitle()+"");
        holder1.tv_time.setText(listBean.getAddtime()+"");
        holder1.tv_guankan.setText(listBean.getSee_num()+"");
        holder1.tv_dianzan.setText(listBean.getLike_num()+"");
        holder1.common_item_num.setText(listBean.getComment_num()+"");//评论数
        // Without a registered listener the tap does nothing, not even storing the avatar.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickenerList!=null){
                    DiasscuesStatic.avtop1 = "http://media.example"+img;
                    onClickenerList.onClickener(id , star_name);
                }
            }
        });
        // getIs_like returns an int here, so there is no parsing: 1 gives count 2 and the xin
        // icon, and anything else gives count 1 and hxin.
        if(listBean.getIs_like()==1){
            count = 2;
            holder1.xin_like.setImageResource(R.mipmap.xin);
        }else{
            count = 1;
            holder1.xin_like.setImageResource(R.mipmap.hxin);

        }
        // 每个条目保留自己的点赞状态
        final int itemCount = count;
        holder1.xin_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickenerList!=null){
                    onClickenerList.onItemClickener(id ,itemCount , position );
                }

            }
        });

    }
   /**
    * Scratch value set in each bind and copied into the final itemCount; the listeners read only
    * that copy.
    */
   private int count;
    /**
     * The adapter's own click listener on the root is replaced by the one set in showViewHolder,
     * so only its long-click registration stays in effect.
     */
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shiting_my, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Caches the child views of item_shiting_my once per inflated row, so binds reuse the
     * references.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;//明星名称
        private TextView tv_content;//标题
        private TextView tv_time;//时间
        private TextView tv_guankan;//观看量
        private TextView tv_dianzan;//点赞量
        private ImageView img;//图片
        private ImageView img_head;//头像
        private TextView common_item_num;//评论数量
        private ImageView xin_like;//点赞
        private LinearLayout layout;
        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tishi_list_item_time);
            tv_content = (TextView) itemView.findViewById(R.id.star_content);// 标题
            img_head = (ImageView) itemView.findViewById(R.id.star_head);//头像
            tv_name = (TextView) itemView.findViewById(R.id.star_name);//明星名称
            tv_guankan = (TextView) itemView.findViewById(R.id.shiting_item_guankan);//观看量
            tv_dianzan = (TextView) itemView.findViewById(R.id.shiting_item_dianzan);// 点赞量
            common_item_num = (TextView) itemView.findViewById(R.id.common_item_num);// 评论数
            img = (ImageView) itemView.findViewById(R.id.shiting_fufei_img);
            xin_like = (ImageView)itemView.findViewById(R.id.xin_like);//点赞

        }
    }
    /**
     * Keeps one listener; a later call replaces it.
     */
    public void setOnClickenerList(onClickenerList onClickenerList){

        this.onClickenerList = onClickenerList;

    }

    /**
     * Here onClickener's second argument is the star name. onItemClickener gets the id, the like
     * count (2 liked, 1 not) and the position.
     */
    public interface onClickenerList{

        void onClickener(String id , String dizhi);
        void onItemClickener(String id ,int count , int position );
    }


}
