/*
 * Shows the files in the Photo Editor folder on external storage as a three-column grid, and
 * creates the folder when it is missing. The file list is read each time the view is created. It
 * is sorted and handed both to the grid adapter and, on a tap, to a FullImageFragment that opens
 * at the tapped position. While this fragment exists it tints the shared First_page header, and it
 * loads a banner ad into its layout.
 */
package com.fennonix.photo.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryFragment extends Fragment{

    RecyclerView galleryList;
    com.fennonix.photo.editor.adapter.GalleryAdapter imageAdapter;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tints the shared header while the gallery is shown; onDestroy resets it to transparent.
        First_page.headerView.setBackgroundColor(Color.parseColor("#008577"));

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        adView=view.findViewById(R.id.adView_gallary);
        com.google.android.gms.ads.AdRequest adRequest=new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ArrayList<File> fileList = new ArrayList<>();
        File allfile = new File(Environment.getExternalStorageDirectory() + "/Photo Editor");
        boolean success = true;
        // mkdirs can fail; success then stays false and the grid is never set up, so the layout is
        // shown without a list.
        if (!allfile.exists()) {
            success = allfile.mkdirs();
        }
        if (success) {
            File files[] = allfile.listFiles();
            // An unreadable (null) or empty folder prompts the user to save an image first, and an
            // empty grid is still shown.
            if (files == null || files.length == 0)
                Toast.makeText(view.getContext(), "First edit a image and save!", Toast.LENGTH_SHORT).show();
            else {
                for (File file : files)
                    fileList.add(file);
            }

            // File compares by pathname, so within this one folder files are ordered by name,
            // character by character; for example, img10 sorts before img2.
            Collections.sort(fileList);
            galleryList = view.findViewById(R.id.list);
            galleryList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            galleryList.setHasFixedSize(true);
            imageAdapter = new com.fennonix.photo.editor.adapter.GalleryAdapter(getContext(), fileList);
            galleryList.setAdapter(imageAdapter);
            galleryList.addOnItemTouchListener(new com.fennonix.photo.editor.ItemClickTouchListener(this, new com.fennonix.photo.editor.ItemClickTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter is built from this same sorted list, so the grid position is the
                    // right index into it.
                    Fragment fullPagerImage = new FullImageFragment(fileList, position);

                    FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    // add, rather than replace, keeps the gallery underneath, and addToBackStack
                    // lets Back remove the full view.
                    transaction.add(R.id.first_page, fullPagerImage, "FULL_IMAGE_FRAGMENT");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }));
        }




        return view;
    }

    @Override
    public void onDestroy() {
        // A color of 0 is fully transparent, which undoes the tint set in onCreateView.
        First_page.headerView.setBackgroundColor(0);
        super.onDestroy();
    }

}
