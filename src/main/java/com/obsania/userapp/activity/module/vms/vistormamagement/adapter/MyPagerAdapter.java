/*
 * Feeds a ViewPager from two parallel lists passed in: one of fragments for the pages and one of
 * strings for the tab titles.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of a ViewPager: the fragments and their titles, index for index.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are held by reference and must be the same length: getCount counts only
     * fragments, while getPageTitle indexes titles by the same position.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MyPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the visible tab reaches the resumed state; the other pages stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance; FragmentPagerAdapter asks for it only when the fragment
        // manager does not already hold that page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
