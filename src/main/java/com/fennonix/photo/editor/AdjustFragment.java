/*
 * Bottom sheet with four seek bars that adjust brightness, contrast, saturation and hue, and four
 * cards that pick which bar is shown. Each bar's progress is turned into a signed offset or a
 * contrast factor and sent to the AdjustListener. The start and end of each drag are sent to the
 * listener as well. The views are found only in onCreateView, so setListener and resetProgress act
 * on a sheet whose view has already been built. resetProgress puts the bars back at the same
 * neutral values they start from.
 */
package com.fennonix.photo.editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.photo.editor.listeners.AdjustListener;

import androidx.core.content.ContextCompat;

public class AdjustFragment extends BottomSheetDialogFragment
        implements SeekBar.OnSeekBarChangeListener{
    /**
     * All four bars report to this fragment's onProgressChanged and tracking callbacks, which tell
     * them apart by view id.
     */
    SeekBar brightnessSeekBar,contrastSeekBar,saturationSeekBar,hueSeekBar;
    /**
     * Cards that choose which bar is shown; the chosen card takes the icon_adjust_selected color
     * and the others cardBackground_color.
     */
    CardView brightnessButton,contrastButton,saturationButton,hueButton;
    private AdjustListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);

        brightnessSeekBar = view.findViewById(R.id.seekbar_brightness);
        contrastSeekBar = view.findViewById(R.id.seekbar_contrast);
        saturationSeekBar = view.findViewById(R.id.seekbar_saturation);
        hueSeekBar = view.findViewById(R.id.seekbar_hue);

        brightnessButton = view.findViewById(R.id.btn_brightness);
        contrastButton = view.findViewById(R.id.btn_contrast);
        saturationButton = view.findViewById(R.id.btn_saturation);
        hueButton = view.findViewById(R.id.btn_hue);
        
        // Each bar's max and start value set its neutral point: brightness and saturation rest at
        // 100 of 200, contrast at 0 of 80, and hue at 50 of 100. onProgressChanged and
        // resetProgress depend on these same numbers.
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);

        saturationSeekBar.setMax(200);
        saturationSeekBar.setProgress(100);

        contrastSeekBar.setMax(80);
        contrastSeekBar.setProgress(0);
        
        hueSeekBar.setMax(100);
        hueSeekBar.setProgress(50);
        
        // Listeners are attached only after the start values are set, so those setProgress calls
        // reach no listener.
        saturationSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);

        // Each card's handler shows its own bar and hides the other three as INVISIBLE, which
        // keeps their space in the layout. It then repaints all four cards so only one looks
        // selected.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                brightnessSeekBar.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                
                brightnessButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                contrastButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.VISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);

                brightnessButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                saturationButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });

        saturationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.VISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);

                brightnessButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                hueButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });

        hueButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.VISIBLE);

                brightnessButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueButton.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
            }
        });
        return view;
    }
    

    /**
     * Until this is called, the null checks below drop every progress and touch event.
     */
    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code, as in resetProgress, is forwarded
        // the same way as a drag.
        if(listener!=null) {
            // Brightness progress 0..200 is sent as -100..100, so the start value 100 sends 0.
            if (seekBar.getId() == R.id.seekbar_brightness)
                listener.onBrightnessChanged(progress - 100);
            else if (seekBar.getId() == R.id.seekbar_contrast) {
                // Contrast becomes a factor: progress 0 gives 1.0 and the max of 80 gives 1.0 + 80
                // * 0.025 = 3.0. The factor can therefore only rise above its start value.
                listener.onContrastChanged(1.0f + progress * 0.025f);
            } else if (seekBar.getId() == R.id.seekbar_saturation) {
                // Saturation maps 0..200 to -100..100, centered the same way as brightness.
                listener.onSaturationChanged(progress - 100);
            }else if (seekBar.getId() == R.id.seekbar_hue) {
                // Hue maps 0..100 to -50..50, so the start value 50 sends 0.
                listener.onHueChanged(progress - 50);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the start of a drag on any of the four bars; onAdjustEnd follows when the finger
        // lifts.
        if(listener!=null)
            listener.onAdjustStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(listener!=null)
            listener.onAdjustEnd();
    }

    /**
     * Returns every bar to its neutral start value using the views found in onCreateView, so
     * onCreateView must have run first. Listeners are attached by then, so each bar whose value
     * changes reports its neutral value to the listener (0, or 1.0 for contrast).
     */
    public void resetProgress(){
        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setProgress(100);
        hueSeekBar.setProgress(50);
    }
}
