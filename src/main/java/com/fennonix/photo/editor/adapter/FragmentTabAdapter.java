/*
 * Serves pages from a list of fragments in the order they were added, and the page count always
 * equals the list size.
 */
package com.fennonix.photo.editor.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Does not notify observers, so a pager that has already read getCount needs
     * notifyDataSetChanged to see the new page.
     */
    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("fragment",Integer.toString(position));
        // Throws IndexOutOfBoundsException when position is outside 0 to getCount() minus 1.
        return this.fragments.get(position);
    }
}
