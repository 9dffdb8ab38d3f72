/*
 * Bottom sheet that shows the emoji strings from PhotoEditor.getEmojis in a seven-column grid. The
 * adapter reports a tap to onEmojiSelected, which passes the emoji on to the EmojiListener.
 */
package com.fennonix.photo.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.editor.PhotoEditor;
import com.fennonix.photo.editor.adapter.EmojiAdapter;
import com.fennonix.photo.editor.listeners.EmojiListener;

public class EmojiFragment extends BottomSheetDialogFragment implements EmojiAdapter.OnEmojiSelectedListener {

    RecyclerView emojiList;
    EmojiListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        emojiList = view.findViewById(R.id.recycler_emoji);
        
        // Tells RecyclerView that changes to its items do not change its own size, which saves
        // layout passes.
        emojiList.setHasFixedSize(true);
        emojiList.setLayoutManager(new GridLayoutManager(getActivity(),7));
        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), PhotoEditor.getEmojis(getContext()),this);
        emojiList.setAdapter(emojiAdapter);
        return view;
    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmojiSelected(String emoji) {
        // There is no null check here, so setListener must have been called before an emoji is
        // tapped.
        listener.onEmojiClick(emoji);
    }
}
