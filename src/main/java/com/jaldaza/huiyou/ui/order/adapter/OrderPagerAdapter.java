/*
 * Supplies the order tabs of a pager: each position gets an OrderListFragment built with a list
 * type, and the tab count and titles come from the titles list.
 */
package com.jaldaza.huiyou.ui.order.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldaza.huiyou.ui.order.OrderListFragment;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentPagerAdapter{

    private ArrayList<String> titles;

    public OrderPagerAdapter(FragmentManager fm,ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0 to 3 pass their own index as the type.
        if(position == 0){
            fragment = OrderListFragment.newInstance(0);
        }else if(position == 1){
            fragment = OrderListFragment.newInstance(1);
        }else if(position == 2){
            fragment = OrderListFragment.newInstance(2);
        }else if(position == 3){
            fragment = OrderListFragment.newInstance(3);
        }else if(position == 4){
            //第5、6页对应的类型为5、4
            fragment = OrderListFragment.newInstance(5);
        }else if(position == 5){
            fragment = OrderListFragment.newInstance(4);
        }
        // Any position outside 0 to 5 returns null.
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one not longer than the position, falls back to the superclass
        // title.
        return titles != null && titles.size() > position ? titles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // The page count follows the titles, so the titles decide how many positions getItem is
        // asked for.
        return titles != null ? titles.size() : 0;
    }
}
