/*
 * Feeds a FragmentStatePagerAdapter from a caller-supplied fragment list, with the page count
 * equal to the list size. A null entry makes getItem call owner.refresh() and still return null.
 */
package cn.privono.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.privono.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {
     public List<Fragment> fragments = new ArrayList<>();

    private final BaseFragment owner;

    public TabAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, BaseFragment owner) {
        super(supportFragmentManager);
        // The caller's list is kept by reference, so changes made to it later are seen by getItem
        // and getCount.
        this.fragments = fragments;
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = fragments.get(i);
        if (fragment == null) {
            owner.refresh();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
