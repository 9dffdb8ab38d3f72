package com.fennonix.photo.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * The constructor with arguments also keeps them in the arguments bundle, from which a fragment
 * that the framework recreates through the no-argument constructor reads them; the lint check
 * for non-default fragment constructors is suppressed here.
 */
@SuppressLint("ValidFragment")
public class FullImageFragment extends Fragment {

    com.fennonix.photo.editor.adapter.ImagePagerAdapter adapter;
    ArrayList<File> files;
    int startIndex;
    ViewPager viewPager;

    public FullImageFragment(){
    }

    public FullImageFragment(ArrayList<File> files, int startIndex){
        this.files = files;
        this.startIndex = startIndex;
        Bundle arguments = new Bundle();
        arguments.putSerializable("files", files);
        arguments.putInt("startIndex", startIndex);
        setArguments(arguments);
    }



    /**
     * After the parent teardown, the back stack is popped and a fresh gallery is pushed, so
     * leaving the full view always returns to the gallery. When the activity is saving its state
     * or finishing, it keeps its own back stack and nothing is pushed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragmentManager().isStateSaved())
            return;
        getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment galleryFragment = new GalleryFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
           transaction.add(R.id.first_page_container, galleryFragment, "GALLERY_FRAGMENT")
           .addToBackStack(null)
           .commit();
    }



    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_gallary_image, container, false);
        files = (ArrayList<File>) getArguments().getSerializable("files");
        startIndex = getArguments().getInt("startIndex");
        viewPager = view.findViewById(R.id.imageViewpager);
        adapter = new com.fennonix.photo.editor.adapter.ImagePagerAdapter(getContext(),files);
        viewPager.setAdapter(adapter);
        // startIndex is the position tapped in the gallery, so files must be in the same order the
        // gallery showed them.
        viewPager.setCurrentItem(startIndex);
        return view;
    }


}
