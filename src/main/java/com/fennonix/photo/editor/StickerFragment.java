/*
 * Builds a toolbar of seven sticker category cards and routes each tap to one shared BeardFragment
 * picker. A tap first loads that category's two strings into the picker through setStickerInfo,
 * then shows it through the parent fragment manager. This fragment registers itself as the
 * picker's StickerCallback, so a sticker picked there comes back through onDrawableSelected and is
 * handed to the DrawableApplyListener. Every card also gets this fragment as its touch listener,
 * which darkens the card while it is pressed.
 */
package com.fennonix.photo.editor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.fennonix.photo.editor.listeners.StickerCallback;
import com.fennonix.photo.editor.listeners.DrawableApplyListener;

/**
 * Toolbar of sticker categories; every category opens the same picker fragment and passes picked
 * stickers on to the DrawableApplyListener set through setListener.
 */
public class StickerFragment extends Fragment implements StickerCallback, View.OnTouchListener{
    /**
     * The seven category cards. Each one is both a click target and a target of the press feedback
     * in onTouch.
     */
    CardView beardButton, mustacheButton,
            hairButton, glassButton,
            capButton,  suitButton,
            tatooButton;

    /**
     * One picker instance serves all seven categories. Each click overwrites its category strings
     * just before showing it, so the strings always belong to the last card tapped.
     */
    BeardFragment categoryPicker;

    DrawableApplyListener callback;
    public StickerFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        beardButton = view.findViewById(R.id.btn_beard);
        mustacheButton = view.findViewById(R.id.btn_mustache);
        hairButton = view.findViewById(R.id.btn_hair);
        glassButton = view.findViewById(R.id.btn_glass);
        capButton = view.findViewById(R.id.btn_cap);
        suitButton= view.findViewById(R.id.btn_suit);
        tatooButton = view.findViewById(R.id.btn_tatoo);

        // A new picker is made each time the view is created, so the callback registration on the
        // next line has to follow every creation.
        categoryPicker = new BeardFragment();

        categoryPicker.setStickerCallback(this);

        beardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first string passed differs per category, and the second is its display
                // title. Every category uses the same tag, "Beard_Fragment", when the picker is
                // shown.
                categoryPicker.setStickerInfo("beards", "Beard");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        mustacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("mustache", "Mustache");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        hairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("hairs", "Hair");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        capButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("cap", "Cap");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        glassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("glass", "Glass");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        suitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("suit", "Suit");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });
        tatooButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker.setStickerInfo("tatoo", "Tatoo");
                categoryPicker.show(getParentFragmentManager(), "Beard_Fragment");
            }
        });

        // Touch listeners are added beside the click listeners. onTouch returns false, so the
        // click listeners still receive the tap.
        beardButton.setOnTouchListener(this);
        mustacheButton.setOnTouchListener(this);
        hairButton.setOnTouchListener(this);
        suitButton.setOnTouchListener(this);
        glassButton.setOnTouchListener(this);
        capButton.setOnTouchListener(this);
        tatooButton.setOnTouchListener(this);


        return view;
    }

    @Override
    public void onDrawableSelected(Drawable drawable) {
        // The picked sticker is forwarded to the listener; setListener must have been called
        // before a sticker is picked, or this call fails on null.
        callback.onDrawableChanged(drawable);
    }

    /**
     * Stores the receiver for picked stickers. onDrawableSelected depends on this having been
     * called first.
     */
    public void setListener(DrawableApplyListener callback) {
        this.callback = callback;
    }

    /**
     * Gives press feedback. The cast means it may only be attached to CardViews. ACTION_DOWN sets
     * the grey colour. Both ACTION_UP and ACTION_CANCEL restore white, so a finger that slides off
     * the card also clears the highlight. Returning false leaves the event unconsumed, so the
     * click still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CardView view = (CardView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setCardBackgroundColor(Color.parseColor("#747880"));
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                view.setCardBackgroundColor(Color.WHITE);
                view.invalidate();
                break;
            }
        }
        return false;
    }
}
