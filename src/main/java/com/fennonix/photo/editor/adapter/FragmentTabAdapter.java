package com.fennonix.photo.editor.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.m;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends m {
    /**
     * Positions index this list in the order addFragment was called.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(i fm) {
        super(fm);
        new ArrayList<>();
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public Fragment b(int position) {
        Log.d("fragment",Integer.toString(position));
        // Throws IndexOutOfBoundsException when position is outside 0 to a() minus 1.
        return this.fragments.get(position);
    }
}
