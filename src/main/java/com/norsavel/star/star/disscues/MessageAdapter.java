/*
 * Binds each comment in the list to a message row: the Base64 content is decoded as UTF-8 and
 * joined with the author's name, and for a reply also the replied-to name, into an HTML line shown
 * in one text view, then the avatar image is loaded. Row creation inflates item_message and
 * registers the adapter itself as click and long-click listener on each row view. It also offers a
 * check for whether a string holds a character in the CJK unified ideograph range.
 */
package com.norsavel.star.star.disscues;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseRecyclerViewHolder;
import com.norsavel.star.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class MessageAdapter extends BaseAdapter<DiassBean.CommentBean> {
    
    private MessageAdapter.OnButtonClickListenr onButtonClickListenr;

    public MessageAdapter(Context context, List<DiassBean.CommentBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int pos) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        DiassBean.CommentBean commentBean = mList.get(pos);
        commentBean.getComment_id();
        String content = commentBean.getContent();
        String u_name = commentBean.getU_name();
        String avatar = commentBean.getAvatar();
        String parant_u_name = commentBean.getParant_u_name();

        try{
            // Comment content is sent Base64-encoded
            byte[] bytes = Base64.decode(content.getBytes(),Base64.DEFAULT);
            String s = new String(bytes, "utf-8");
            // isEmpty treats both null and "" as no parent, which makes this a top-level comment.
            // With u_name "Ann" and no parent the line reads "Ann：" in red followed by the text.
            // With parent "Bo" it reads "Ann" in red, the reply word, then "Bo：" in red, then the
            // text.
            if(TextUtils.isEmpty(parant_u_name)){
                // The names and the decoded text go through htmlText, so any markup they contain
                // shows as literal characters and is not interpreted by fromHtml.
                viewHolder.tv_content_message.setText(Html
                        .fromHtml("<font color='#ff0000'>"+htmlText(u_name)+"：</font>"+htmlText(s)));
            }else{
                viewHolder.tv_content_message.setText(Html
                        .fromHtml("<font color='#ff0000'>"+htmlText(u_name)+"</font>"+"回复"+"<font color='#ff0000'>"+htmlText(parant_u_name)+"：</font>"+htmlText(s)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This sits outside the try, so the avatar loads even when decoding the content fails.
        ImageLoad.loadImage(avatar, viewHolder.iv_head_message);
        
        
    }

    /**
     * String.valueOf turns a null name into the text "null" instead of throwing, and htmlEncode
     * then escapes characters such as < and & for use inside fromHtml.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * @param str the string to check
     * @return true if the string contains at least one Chinese character
     */
    public boolean isChinese(String str) {

        // A null string yields false. An empty string skips the loop and also yields false.
        if (str == null) {
            return false;
        }
        char[] chars = str.toCharArray();

        for (char c : chars) {
            if (isChinese(c)) {
                return true;
            }
        }

        return false;
    }
    /**
     * @param a
     *            the character to check
     * @return true if it is a CJK unified ideograph, false otherwise
     */
    public boolean isChinese(char a) {
        // The check compares the char's code value against a fixed inclusive range. For example
        // '中' is 20013 and lies inside it, while 'A' is 65 and lies outside.
        int v = (int) a;
        return (v >= 19968 && v <= 40869);
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_message, viewGroup, false);
        // The adapter itself is passed as the listener, so taps and long presses on a row are
        // handled by the click methods it inherits.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        return viewHolder;

    }
    public interface  OnButtonClickListenr{
        void OnButtonClick(int pos);
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
        
    }
  public class  BaseViewHolder extends BaseRecyclerViewHolder{
        private ImageView iv_head_message;
        private TextView tv_name_message;

        private TextView tv_content_message;





        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_head_message = itemView.findViewById(R.id.iv_head_message);
            tv_name_message = itemView.findViewById(R.id.iv_name_message);
            tv_content_message = itemView.findViewById(R.id.iv_content_message);
        }
    }
}
