/*
 * Feeds a ViewPager2 from a fixed list of fragment instances built by the caller: position i shows
 * fragments.get(i), and the page count is the size of the list.
 */
package com.lormetix.xiangjiaollq.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BaseFragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public BaseFragmentAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the caller's existing instance rather than a new one; a position outside the
        // list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
