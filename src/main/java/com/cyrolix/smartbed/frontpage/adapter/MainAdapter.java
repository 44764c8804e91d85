/*
 * Serves a list of fragments to a pager, one page per list entry in list order.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    /**
     * This constructor leaves fragments null, so the field must be assigned before the pager calls
     * getCount or getItem.
     */
    public MainAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public List<Fragment> fragments;

    public MainAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The returned fragment is the list's own instance, so each page reuses the fragment held
        // at that index.
        return fragments.get(position);
    }

}
