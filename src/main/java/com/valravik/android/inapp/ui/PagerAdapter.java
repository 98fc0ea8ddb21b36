/*
 * Supplies the two pages of the message pager: position 0 builds a NewMessagesFragment and
 * position 1 a PreviousMessagesFragment.
 */
package com.valravik.android.inapp.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of cases in getItem; any larger value reaches the default case and
     * returns null.
     */
    int pageCount = 2;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new NewMessagesFragment();
            case 1:
                return new PreviousMessagesFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
