/*
 * A bottom sheet that shows a caption and a five-column grid of stickers loaded from one asset
 * folder. setStickerInfo supplies the folder and the title and must be called before the view is
 * created, because onCreateView reads both fields once. The grid adapter reports the picked
 * drawable back to this fragment, which forwards it unchanged to the StickerCallback.
 */
package com.fennonix.photo.editor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.photo.editor.adapter.StickerAdapter;
import com.fennonix.photo.editor.listeners.StickerCallback;

public class BeardFragment extends BottomSheetDialogFragment implements StickerAdapter.OnStickerSelectedListener {

    RecyclerView beardList;
    StickerCallback stickerCallback;

    String title;
    String assetDir;

    TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beard, container, false);

        titleView = view.findViewById(R.id.sticker_text);
        titleView.setText(title);

        beardList = view.findViewById(R.id.recycler_beard);
        beardList.setHasFixedSize(true);

        // The grid has five columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),5);
        beardList.setLayoutManager(layoutManager);

        // The adapter loads the images from assetDir and calls onStickerSelected on this fragment
        // when one is tapped.
        StickerAdapter beardAdapter = new StickerAdapter(getContext(), this, assetDir);
        beardList.setAdapter(beardAdapter);


        return view;
    }

    /**
     * Shown at once and only when not already added, so a quick second tap on a category, which
     * shows this same instance again, can't add it twice.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded())
            showNow(manager, tag);
    }

    public void setStickerCallback(StickerCallback stickerCallback) {
        this.stickerCallback = stickerCallback;
    }

    /**
     * Both values take effect only the next time the view is created, so call this before showing
     * the sheet.
     */
    public void setStickerInfo(String assetDir, String title) {
        this.assetDir = assetDir;
        this.title = title;
    }

    @Override
    public void onStickerSelected(Drawable selectedSticker) {
        // The sticker is passed on as it is, and the sheet stays open so more stickers can be
        // picked.
        stickerCallback.onDrawableSelected(selectedSticker);
    }
}
