/*
 * Bottom sheet of editor tool cards. Six cards switch the static mainpage.viewPager straight to a
 * fixed page index with no scroll animation. The add image, collage and crop cards hand their work
 * to the EditorListener given through setListener. Every card also shares one touch handler that
 * shows a pressed color. onCreateView also builds an interstitial ad and starts loading it with
 * the ad unit id kept in R.string.ad_save_image.
 */
package com.fennonix.photo.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.photo.editor.listeners.EditorListener;

import java.io.IOException;

public class EditorButtonsFragment extends BottomSheetDialogFragment
        implements View.OnTouchListener {
    /**
     * Each card gets a click listener for its action and this fragment as its touch listener for
     * the pressed look.
     */
    CardView filtersButton, editButton,brushButton,emojiButton,
             addTextButton,addImageButton,cropButton,stickerButton ,addCollageButton;
    private EditorListener listener;
    mainpage mainPage;
    private InterstitialAd interstitialAd;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_button, container, false);

        filtersButton = view.findViewById(R.id.btn_filters_list);
        editButton = view.findViewById(R.id.btn_edit);
        brushButton = view.findViewById(R.id.btn_brush);
        emojiButton = view.findViewById(R.id.btn_emoji);
        addTextButton = view.findViewById(R.id.btn_add_text);
        addImageButton = view.findViewById(R.id.btn_add_image);

        addCollageButton = view.findViewById(R.id.btn_add_collage);
        cropButton = view.findViewById(R.id.btn_crop);
        stickerButton = view.findViewById(R.id.btn_sticker);
        // The page numbers passed to setCurrentItem must match the pager's page order.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(1,false);
            }
        });
        
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(2,false);
            }
        });
        
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(3,false);
            }
        });
        
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(4,false);
            }
        });
        
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(5,false);
            }
        });

        // The add image, collage and crop handlers call the listener without a null check, so
        // setListener must be called before these cards are tapped.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addImageToPicture(v);
            }
        });

        addCollageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openCollage();
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPage.cropImage(First_page.selectedImage);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainpage.viewPager.setCurrentItem(7,false);
            }
        });
        // replaces the crop listener set above
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Any exception from the crop call is caught and printed, so it does not pass
                    // up out of the click handler.
                    listener.cropImage(First_page.selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });




        // All nine cards share the one onTouch handler below, which only changes their color.
        filtersButton.setOnTouchListener(this);
        editButton.setOnTouchListener(this);
        brushButton.setOnTouchListener(this);
        emojiButton.setOnTouchListener(this);
        addTextButton.setOnTouchListener(this);
        addImageButton.setOnTouchListener(this);

        cropButton.setOnTouchListener(this);
        stickerButton.setOnTouchListener(this);
        addCollageButton.setOnTouchListener(this);


        // Loading starts here, once for each time the view is created.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_save_image));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        return view;
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast holds because only CardViews are registered with this listener.
        CardView button = (CardView)view;

        switch (event.getAction()){

            // A press shows a grey fill, and a release or cancel restores black. CANCEL is handled
            // so that a gesture taken over elsewhere, such as a drag off the card, does not leave
            // the card grey.
            case MotionEvent.ACTION_DOWN:
                button.setCardBackgroundColor(Color.parseColor("#747880"));
                button.invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                button.setCardBackgroundColor(Color.BLACK);
                button.invalidate();

                break;

        }


        // Returning false leaves the event unconsumed, so the card's click listener still fires
        // after the color change.
        return false;
    }
}
