/*
 * A four-label sort bar in which three labels act as plain choices and the price label toggles
 * between two orders with an arrow icon. Each tap recolors the labels through show and reports the
 * choice on the FilterbarClick listener. priceStatus keeps the price state across taps, and the
 * other labels reset it, so the next price tap starts again at state 1.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterBarSearchNew extends RelativeLayout {
    private TextView tv_all,tv_sale,tv_person,tv_price;
    private List<TextView> tv_hides = new ArrayList<>();
    private FilterbarClick filterbarClick;
    /**
     * Price state: 0 means price is not chosen, 1 means the priceUp icon with onFourClick, and 2
     * means the priceDown icon with onFifthClick.
     */
    private int priceStatus = 0;
    public FilterBarSearchNew(final Context context) {
        this(context,null);
    }

    public FilterBarSearchNew(final Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FilterBarSearchNew(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_filterbar_new, this, true);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_price = (TextView) findViewById(R.id.tv_price_cart);

        // List order, not screen order, fixes the indices used by show: all 0, person 1, sale 2,
        // price 3. That is why the sale handler passes 2 and the person handler passes 1.
        tv_hides.add(tv_all);
        tv_hides.add(tv_person);
        tv_hides.add(tv_sale);
        tv_hides.add(tv_price);

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing another label resets the price state, so the next price tap begins at
                // state 1.
                priceStatus = 0;
                show(context,0);
                if (filterbarClick != null) {
                    filterbarClick.onFirstClick();
                }
            }
        });
        tv_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceStatus = 0;
                show(context,2);
                if (filterbarClick != null) {
                    filterbarClick.onThirdClick();
                }
            }
        });
        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceStatus = 0;
                show(context,1);
                if (filterbarClick != null) {
                    filterbarClick.onSecondClick();
                }
            }
        });
        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a fresh state, taps give 1, 2, 1, 2. The first tap calls onFourClick and
                // the second calls onFifthClick, alternating after that.
                if(priceStatus == 0){
                    priceStatus = 1;
                }else if(priceStatus == 1){
                    priceStatus = 2;
                }else if(priceStatus == 2){
                    priceStatus = 1;
                }

                if (priceStatus == 0){
                    priceDown();
                    if (filterbarClick != null) {
                        filterbarClick.onFifthClick();
                    }
                }else if(priceStatus == 1){
                    // Here the listener is notified before the icon changes, while the state-2
                    // branch swaps the icon first.
                    if (filterbarClick != null) {
                        filterbarClick.onFourClick();
                    }
                    priceUp();
                }else if(priceStatus == 2){
                    priceDown();
                    if (filterbarClick != null) {
                        filterbarClick.onFifthClick();
                    }
                }

                // The price label ends up highlighted after every price tap, whatever the state.
                show(context,3);
            }
        });
    }

    private void priceDown() {
        tv_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.paixujiantou_jiang,0);
    }
    private void priceUp() {
        tv_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.paixujiantou_sheng,0);
    }
    private void priceNonr() {
        tv_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.price,0);
    }


    public void setOnFilterbarClickListener(FilterbarClick filterbarClick) {
        this.filterbarClick = filterbarClick;
    }

    /**
     * Recolors the labels without changing their size: the one at position gets the highlight
     * color and the others the plain color. An empty list shows a toast instead.
     */
    private void show(Context context,int position) {

        if (tv_hides.size() > 0) {
            for (int i = 0; i < tv_hides.size(); i++) {
                if (i == position) {
                    tv_hides.get(i).setTextColor(context.getResources().getColor(R.color.color_F54B64));//选中状态
                } else {
                    tv_hides.get(i).setTextColor(context.getResources().getColor(R.color.color_33));//未选中状态
                }
            }
        }else{
            ToastUtils.showMessage("初始化未完成");
        }
    }

    /**
     * Methods map to labels as first to all, second to person and third to sale; fourth and fifth
     * are the two price states.
     */
    public  interface FilterbarClick{
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();
        void onFourClick();
        void onFifthClick();
    }
}
