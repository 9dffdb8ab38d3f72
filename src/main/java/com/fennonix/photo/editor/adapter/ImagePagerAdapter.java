/*
 * A ViewPager adapter showing the caller's image files full screen in reverse list order, the same
 * mapping GalleryAdapter uses. Each page shows the file name, a delete button, a share button and
 * a zoomable PhotoView. Tapping the image slides the top and bottom bars away or back. Delete
 * removes the file from storage and from the shared list. getItemPosition then makes every page
 * rebuild, so the captured positions stay in step with the shorter list.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennonix.photo.editor.R;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnTouchListener {

    Context context;
    LayoutInflater inflater;

    /**
     * This is the caller's own list, not a copy. A delete here removes the entry for every other
     * holder of the same list.
     */
    final List<File> images;

    public ImagePagerAdapter(Context context, List<File> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are recreated whenever the data set changes
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.full_image_item, container, false);
        final PhotoView imageView = view.findViewById(R.id.full_image);
        final ImageButton deleteButton = view.findViewById(R.id.delete_image);
        final TextView imageName = view.findViewById(R.id.image_name);
        final LinearLayout detailLayout = view.findViewById(R.id.image_detail_layout);
        final ImageButton shareButton = view.findViewById(R.id.share_image);
        final LinearLayout detailDownLayout = view.findViewById(R.id.image_detail_down_layout);

        // Page position p maps to list index size-1-p. With 4 images, page 0 shows the last file.
        Glide.with(context).load(images.get(images.size() - 1 - position)).into(imageView);
        String str = String.valueOf(images.get(images.size() - 1 - position));
        // Keeps only the text after the last '/', so "dir/a.jpg" is shown as "a.jpg".
        imageName.setText(str.substring(str.lastIndexOf("/") + 1));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is worked out again from the current size, so it matches the pages
                // built after the last rebuild. With 5 images, deleting on page 0 removes index 4.
                images.get(images.size() - 1 - position).delete();
                images.remove(images.size() - 1 - position);
                notifyDataSetChanged();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the process-wide VM policy with an empty one before a file: URI is put
                // into the share intent.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // The MIME type is always image/jpeg, whatever the file's real format.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(images.get(images.size() - 1 - position)));
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        deleteButton.setOnTouchListener(this);
        shareButton.setOnTouchListener(this);

        imageView.setOnClickListener(new View.OnClickListener() {
            // Each page's listener keeps its own flag, as each page has its own bars.
            boolean uiVisible = true;

            @Override
            public void onClick(View v) {
                if (uiVisible) {
                    // Moves the top bar up and the bottom bar down by 150 pixels.
                    detailLayout.animate().translationY(-150);
                    detailDownLayout.animate().translationY(150);
                    imageView.setBackgroundColor(Color.BLACK);
                    uiVisible = false;
                } else {
                    detailLayout.animate().translationY(0);
                    detailDownLayout.animate().translationY(0);
                    imageView.setBackgroundColor(Color.WHITE);
                    uiVisible = true;
                }
            }
        });


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of full_image_item to be a FrameLayout.
        container.removeView((FrameLayout) object);
    }


    /**
     * Works on any View that has a background, unlike the CardView-only version in
     * StickerFragment. Returning false lets the button's click listener still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#747880"));
                v.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.setBackgroundColor(Color.WHITE);
                v.invalidate();
                break;
            }
        }
        return false;
    }
}
