/*
 * A bottom-sheet panel for writing styled text, with a font strip, a color slider and a text field
 * on one screen. The new-text button switches from a picking mode to an editing mode by changing
 * which views are visible, and confirm or cancel switch back. The chosen typeface and color are
 * kept in two fields that every callback reads. A font or color change is sent at once to the
 * TextEditListener as a live style update using whatever text is in the field, and confirm sends
 * the same three values as a finished addition. setTextListener must be called before any font,
 * color or confirm event arrives, because the callbacks call the listener directly.
 */
package com.fennonix.photo.editor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.fennonix.photo.editor.adapter.FontAdapter;
import com.fennonix.photo.editor.listeners.TextEditListener;

public class AddTextFragment extends BottomSheetDialogFragment implements FontAdapter.OnFontSelectedListener ,View.OnTouchListener {

    /**
     * Receives both the live style updates and the final text, and is set only through
     * setTextListener.
     */
    TextEditListener textListener;

    EditText textInput;
    ImageButton newTextButton;
    ImageButton typeButton;
    ImageButton colorButton;
    ImageButton cancelButton;
    ImageButton confirmButton;
    RecyclerView fontList;

    /**
     * The starting style is black with the platform default typeface; these two values are used
     * until the user picks a color or a font.
     */
    int textColor = Color.parseColor("#000000");
    Typeface typeface = Typeface.DEFAULT;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);

        textInput = view.findViewById(R.id.edit_add_text);
        newTextButton = view.findViewById(R.id.btn_add_newtext);
        typeButton = view.findViewById(R.id.btn_text_type);
        colorButton = view.findViewById(R.id.btn_add_color);
        cancelButton = view.findViewById(R.id.cancel_edit_text);
        confirmButton = view.findViewById(R.id.add_edit_text);

        ColorSeekBar colorSeekBar = view.findViewById(R.id.add_text_color);

        fontList = view.findViewById(R.id.recycler_font);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        fontList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        fontList.setLayoutManager(layoutManager);

        // The fragment is the adapter's selection listener, so tapping a font leads to
        // onFontSelected.
        FontAdapter fontAdapter = new FontAdapter(getActivity(), this);
        fontList.setAdapter(fontAdapter);

        // The third callback value is the one stored as the text color, and it is sent right away
        // with the current typeface and text so the preview follows the slider.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int color, int color1) {
                textColor = color1;
                textListener.onTextStyleChanged(typeface, textInput.getText().toString(), textColor);

            }
        });


        // Cancel returns to picking mode without notifying the listener: the font strip shows, the
        // text field, slider and confirm/cancel buttons are hidden, and the font tab is
        // highlighted.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));
                typeButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));
                newTextButton.setVisibility(View.VISIBLE);
                colorButton.setVisibility(View.VISIBLE);
                typeButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                colorSeekBar.setVisibility(View.INVISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.INVISIBLE);

            }
        });


        // Confirm reports the text with the current style first, then restores the same picking
        // layout as cancel; the text field is hidden but its contents are not cleared.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textListener.onTextAdded(typeface, textInput.getText().toString(), textColor);
                colorButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));
                typeButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));
                newTextButton.setVisibility(View.VISIBLE);
                colorButton.setVisibility(View.VISIBLE);
                typeButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                colorSeekBar.setVisibility(View.INVISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.INVISIBLE);

            }
        });

        // These touch handlers only recolor the buttons and do not consume the event, so the click
        // listeners above still fire.
        cancelButton.setOnTouchListener(this);
        confirmButton.setOnTouchListener(this);


        // Editing mode: only the text field and the confirm/cancel pair stay visible, and the
        // style buttons stay hidden until confirm or cancel brings them back.
        newTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newTextButton.setVisibility(View.INVISIBLE);
                colorButton.setVisibility(View.INVISIBLE);
                typeButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                colorSeekBar.setVisibility(View.INVISIBLE);
                fontList.setVisibility(View.INVISIBLE);
                textInput.setVisibility(View.VISIBLE);

            }
        });

        // Font tab: highlights itself, dims the color tab and shows the font strip in place of the
        // slider and the text field.
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));
                typeButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));

                colorSeekBar.setVisibility(View.INVISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.INVISIBLE);

            }
        });

        // Color tab: the mirror of the font tab, showing the color slider and hiding the font
        // strip and the text field.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorButton.setBackgroundColor(
                        getResources().getColor(R.color.icon_adjust_selected));
                typeButton.setBackgroundColor(
                        getResources().getColor(R.color.cardBackground_color));

                colorSeekBar.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.INVISIBLE);
                textInput.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    public void setTextListener(TextEditListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public void onFontSelected(String selectedFont) {

        // The adapter passes a file name, which is loaded from the app's fonts asset folder, so
        // "a.ttf" is read from "fonts/a.ttf".
        typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/" + selectedFont);
        // A new font is applied to the preview at once, using the current text and color.
        textListener.onTextStyleChanged(typeface, textInput.getText().toString(), textColor);

    }

    // Highlights the button while it is pressed
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only down, up and cancel change the color. Every path returns false, so the view's own
        // click handling still runs.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundColor(Color.parseColor("#747880"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the background is set to black, whatever it was before the press.
                view.setBackgroundColor(Color.BLACK);
                break;
            default:
                return false;
        }
        view.invalidate();
        return false;
    }
}
