/*
 * A bottom sheet of drawing controls that turns user input into calls on a BrushListener: a size
 * slider, a color slider, and undo and redo buttons. Two tab buttons choose which slider is
 * visible, and the hidden slider keeps its value. The listener must be set through
 * setBrushListener before the user touches any control, because every handler calls it directly.
 */
package com.fennonix.photo.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.fennonix.photo.editor.listeners.BrushListener;

public class BrushFragment extends BottomSheetDialogFragment implements  View.OnTouchListener {

    BrushListener brushListener;

    SeekBar sizeSeekBar;
    ImageButton redoButton;
    ImageButton undoButton;
    ImageButton colorButton;
    ImageButton sizeButton;
    ColorSeekBar colorSeekBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);

        sizeSeekBar = view.findViewById(R.id.seekbar_brush_size);

        colorSeekBar = view.findViewById(R.id.color_seek_bar);

        // The slider starts at 25. This is set before the change listener is attached, so the
        // value reaches the brush only when the slider is next moved.
        sizeSeekBar.setProgress(25);

        redoButton = view.findViewById(R.id.btn_brush_redo);
        undoButton = view.findViewById(R.id.btn_brush_undo);
        colorButton = view.findViewById(R.id.btn_brush_color);
        sizeButton = view.findViewById(R.id.btn_brush_size);

        // Color tab: highlights itself, dims the size tab and swaps the size slider for the color
        // slider.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));
                sizeButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));

                sizeSeekBar.setVisibility(View.INVISIBLE);
                colorSeekBar.setVisibility(View.VISIBLE);
            }
        });

        // Size tab: the reverse of the color tab.
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));
                sizeButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));

                sizeSeekBar.setVisibility(View.VISIBLE);
                colorSeekBar.setVisibility(View.INVISIBLE);
            }
        });


        // Each color change sends the third callback value as the brush color and also sets the
        // opacity to 100.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int color, int color1) {

                brushListener.onColorSelected(color1);
                brushListener.setBrushOpacity(100);
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo pass the clicked view on to the listener, which does the actual
                // history work.
                brushListener.onUndoClick(v);
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushListener.onRedoClick(v);
            }
        });

        // These touch handlers only recolor the buttons while pressed and leave the click handling
        // to the listeners above.
        redoButton.setOnTouchListener(this);
        undoButton.setOnTouchListener(this);


        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Every progress change, whether from the user or from code, sets the brush size
                // to the raw progress value, and the second argument is always false.
                brushListener.setBrushSize(progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return view;
    }

    public void setBrushListener(BrushListener brushListener) {
        this.brushListener = brushListener;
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
                view.setBackgroundColor(Color.BLACK);
                break;
            default:
                return false;
        }
        view.invalidate();
        return false;
    }
}
