/*
 * A full-screen crop editor built on CropImageView. It shows the latest edited image, or the
 * originally chosen one, and lets the user pick a ratio from a horizontal list, rotate in quarter
 * turns and toggle the guide grid. On save it stores the cropped bitmap and goes back. Ratio taps
 * and both rotation buttons go through applyRatio, which maps a label string to either a crop mode
 * or a rotation. Cancel goes back without touching the shared bitmap, so the previous image stays
 * as it was.
 */
package com.fennonix.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.cropImage.CropImageView;
import com.fennonix.photo.editor.adapter.CropRatioAdapter;
import com.fennonix.photo.editor.listeners.CropCallback;

/**
 * Crop screen that reads the current image from static fields and writes the result back to
 * mainpage.baseBitmap.
 */
public class CropFragment extends Fragment implements CropRatioAdapter.OnRatioSelectedListener, View.OnTouchListener {
    /**
     * The grid starts out visible, matching the SHOW_ALWAYS guide mode and the highlighted grid
     * button set in onCreateView; the grid button's handler flips it.
     */
    boolean gridVisible = true;
    ImageButton gridButton;
    ImageButton rotateLeftButton;
    ImageButton rotateRightButton;
    ImageButton cancelButton;
    ImageButton saveButton;

    CropImageView cropView;

    RecyclerView ratioList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_crop, container, false);

        cropView = v.findViewById(R.id.cropImageView);
        gridButton = v.findViewById(R.id.crop_grid);
        rotateLeftButton = v.findViewById(R.id.rotation_left);
        rotateRightButton = v.findViewById(R.id.rotation_right);
        cancelButton = v.findViewById(R.id.crop_cancel);
        saveButton = v.findViewById(R.id.crop_save);

        gridButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));

        // The initial frame covers the whole image (scale 1.0) in fit mode, with guides always
        // shown and 7dp handles.
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setInitialFrameScale(1.0f);
        cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        cropView.setHandleSizeInDp(7);

        // Reads the shared static bitmap once, when the view is created, so later changes to it
        // don't reach this screen.
        Bitmap im = mainpage.baseBitmap;

        // Fall back to the originally loaded image when nothing has been edited yet
        if (im == null){
            cropView.setImageBitmap(First_page.selectedBitmap);
        }else{
            cropView.setImageBitmap(im);
        }

        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, the guide mode and the button color change together, so each tap flips
                // between shown and hidden.
                if (gridVisible) {
                    cropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
                    gridButton.setBackgroundColor(getResources().getColor(R.color.cardBackground_color));
                    gridVisible = false;
                } else {
                    cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    gridButton.setBackgroundColor(getResources().getColor(R.color.icon_adjust_selected));
                    gridVisible = true;
                }
            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation uses the same dispatcher as the ratio list, with the command strings
                // "right" and "left".
                applyRatio("right");
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyRatio("left");
            }
        });

        rotateRightButton.setOnTouchListener(this);
        rotateLeftButton.setOnTouchListener(this);



        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCrop();
            }
        });

        ratioList = v.findViewById(R.id.recycler_crop);
        ratioList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        ratioList.setLayoutManager(layoutManager);

        // The fragment is the ratio list's listener, so a tapped label goes to onRatioSelected and
        // then to applyRatio.
        CropRatioAdapter ratioAdapter = new CropRatioAdapter(getContext(), this);
        ratioList.setAdapter(ratioAdapter);




        return v;
    }

    // Handles both crop ratio names and the "left"/"right" rotation commands
    private void applyRatio(String s) {
        // Labels must match exactly; for example, "1:1" selects SQUARE. Any other string matches
        // no case and leaves the view unchanged.
        switch (s) {
            case "Free":
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case "Fit":
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case "Circle":
                cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;

            case "1:1":
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case "3:4":
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case "4:3":
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case "9:16":
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case "16:9":
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            case "right":
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case "left":
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
        }
    }

    private void cancelCrop() {
        // Goes back through the activity's back handling and leaves mainpage.baseBitmap unchanged.
        getActivity().onBackPressed();
    }

    private void saveCrop() {
        // The crop is stored before going back, so the previous screen can commit baseBitmap when
        // it resumes.
        Bitmap cropped = cropView.getCroppedBitmap();
        mainpage.baseBitmap = cropped;
        getActivity().onBackPressed();
    }

    /**
     * The callback is ignored; results are passed only through mainpage.baseBitmap.
     */
    public void setCropCallback(CropCallback cropCallback) {

    }

    @Override
    public void onRatioSelected(String selectedRatio) {
        // The ratio label is passed straight to applyRatio.
        applyRatio(selectedRatio);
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
