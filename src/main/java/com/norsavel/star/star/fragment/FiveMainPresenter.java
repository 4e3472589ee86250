package com.norsavel.star.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norsavel.star.R;
import com.norsavel.star.star.main.MainActivity;

/**
 * Builds the five tab fragments of MainActivity and switches between them. A tab's fragment is
 * added to the container the first time it is shown, so tabs 3 to 5 make no request before the
 * user has passed the login check; afterwards tabs are only shown and hidden.
 */
public class FiveMainPresenter {
    private MainActivity activity;
    private FragmentManager fragmentManager;
    private FirstFragment firstFragment;
    private XingFanFragment xingFanFragment;
    private TicketFragment ticketFragment;
    private CartFragmentx cartFragmentx;
    private FiveFragment fiveFragment;
    /**
     * The fragment the last showFragment call added, or null. It is read and cleared by
     * isShownBefore.
     */
    private Fragment justAdded;

    public FiveMainPresenter(MainActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Fresh fragments for a first start; after a re-creation setAllFragment is used instead.
     */
    public void iniAllFragment() {
        firstFragment = new FirstFragment();
        xingFanFragment = new XingFanFragment();
        ticketFragment = new TicketFragment();
        cartFragmentx = new CartFragmentx();
        fiveFragment = new FiveFragment();
    }

    /**
     * Takes the fragments the fragment manager restored; a tab that was never shown was not saved
     * and gets a new fragment.
     */
    public void setAllFragment(Bundle savedInstanceState, FirstFragment firstFragment, XingFanFragment xingFanFragment,
                               TicketFragment ticketFragment, CartFragmentx cartFragmentx, FiveFragment fiveFragment) {
        this.firstFragment = firstFragment != null ? firstFragment : new FirstFragment();
        this.xingFanFragment = xingFanFragment != null ? xingFanFragment : new XingFanFragment();
        this.ticketFragment = ticketFragment != null ? ticketFragment : new TicketFragment();
        this.cartFragmentx = cartFragmentx != null ? cartFragmentx : new CartFragmentx();
        this.fiveFragment = fiveFragment != null ? fiveFragment : new FiveFragment();
    }

    public void iniFirstFragment() {
        showFragment(firstFragment, MainActivity.FIRSTFRAGMENT);
    }

    public void iniSecondFragment() {
        showFragment(xingFanFragment, MainActivity.XINGFANFRAGMENT);
    }

    public void iniThirdFragment() {
        showFragment(ticketFragment, MainActivity.TICKETFRAGMENT);
    }

    public void iniFourFragment() {
        showFragment(cartFragmentx, MainActivity.CARTFRAGMENTX);
    }

    public void iniFiveFragment() {
        showFragment(fiveFragment, MainActivity.FIVEFRAGMENT);
    }

    // A fragment loads its data when its view is created, so one just added is not reloaded.
    public void refreshFirstFragment() {
        if (isShownBefore(firstFragment)) {
            firstFragment.getMain();
        }
    }

    public void refreshSecondFragment() {
        if (isShownBefore(xingFanFragment)) {
            xingFanFragment.refresh();
        }
    }

    public void refreshThirdFragment() {
        // The ticket form keeps what the user has filled in; it loads its ticket types when it is
        // created and has nothing to reload when shown again.
    }

    public void refreshFourFragment() {
        if (isShownBefore(cartFragmentx)) {
            cartFragmentx.refresh();
        }
    }

    public void refreshFiveFragment() {
        if (isShownBefore(fiveFragment)) {
            fiveFragment.refreshData();
        }
    }

    public void getMain() {
        // Before the first tab's view exists there is nothing to reload; the fragment loads its
        // data when the view is created.
        if (firstFragment.getView() != null) {
            firstFragment.getMain();
        }
    }

    // Each tab switch is followed by its refresh call; the mark of the fragment just added only
    // serves that one call.
    private boolean isShownBefore(Fragment fragment) {
        // A fragment never added, or added by the switch just made, counts as not shown before.
        // Clearing the mark here means a second refresh call does reload.
        boolean shownBefore = fragment.isAdded() && fragment != justAdded;
        justAdded = null;
        return shownBefore;
    }

    public XingFanFragment getXingFanFragment() {
        return xingFanFragment;
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every other added tab is hidden in the same transaction, so only one tab is visible
        // after the commit.
        Fragment[] all = {firstFragment, xingFanFragment, ticketFragment, cartFragmentx, fiveFragment};
        for (Fragment f : all) {
            if (f != fragment && f.isAdded()) {
                transaction.hide(f);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // A plain show clears any mark left by a switch that had no refresh call after it.
            justAdded = null;
        } else {
            // Added with its tag so the fragment manager can find it by tag after a re-creation.
            transaction.add(R.id.fl_content_main, fragment, tag);
            justAdded = fragment;
        }
        // Committed at once so isAdded() is current for the next switch. Tab switches also come
        // from events that may arrive while the activity is stopped, hence allowing state loss.
        transaction.commitNowAllowingStateLoss();
    }
}
