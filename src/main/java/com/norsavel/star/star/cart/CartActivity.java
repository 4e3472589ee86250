package com.norsavel.star.star.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.star.fragment.CartFragmentx;

/**
 * The cart outside the tab bar (from a product's cart icon): the same CartFragmentx as tab 4,
 * which shows its progress dialog through this activity.
 */
public class CartActivity extends BaseActivity {

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so callers must pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_cart);
        // On recreation the FragmentManager restores the fragment itself; adding again here would
        // stack a second cart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_cart, new CartFragmentx())
                    .commit();
        }
    }
}
