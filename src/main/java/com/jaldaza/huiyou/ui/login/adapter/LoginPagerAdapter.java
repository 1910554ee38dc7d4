/*
 * Feeds a ViewPager from a list of fragments held by reference from the caller, one page per list
 * entry.
 */
package com.jaldaza.huiyou.ui.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An index past the end, or a null list, yields null rather than throwing.
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
