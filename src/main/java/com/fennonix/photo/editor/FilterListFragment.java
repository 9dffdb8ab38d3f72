/*
 * Bottom sheet with a horizontal strip of filter previews. onCreateView attaches an adapter over
 * an empty list and then calls loadThumbnails. On a worker thread, loadThumbnails makes one small
 * thumbnail and queues it in ThumbnailsManager as a plain entry and once for each filter in
 * FilterPack. It processes that queue and passes the results to the UI thread, which refills the
 * list and refreshes the adapter. A tap in the adapter comes back to onFilterSelected and is
 * passed on to the listener if one is set.
 */
package com.fennonix.photo.editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fennonix.photo.editor.Utils.BitmapUtils;
import com.fennonix.photo.editor.Utils.SpaceItemDecoration;
import com.fennonix.photo.editor.listeners.FilterListener;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.items.FilterItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends BottomSheetDialogFragment implements FilterListener {
    /**
     * The adapter holds filters by reference, so refilling that list and calling
     * notifyDataSetChanged is all it takes to update the strip.
     */
    com.fennonix.photo.editor.adapter.FilterAdapter filterAdapter;
    FilterListener listener;
    List<FilterItem> filters;
    RecyclerView filterList;

    /**
     * Static, so every instance shares one source image, and it must be set before the view is
     * created. When it is null, a stored thumbnail file is loaded instead.
     */
    static Bitmap sourceBitmap;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        filters = new ArrayList<>();
        filterAdapter = new com.fennonix.photo.editor.adapter.FilterAdapter(filters,this,getActivity());
        filterList = view.findViewById(R.id.recycler_view);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        filterList.setItemAnimator(new DefaultItemAnimator());


        // Puts 8 dp between items, converted to pixels for this screen and truncated by the cast;
        // at density 2.0 this gives 16 px.
        int space=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
        filterList.addItemDecoration(new SpaceItemDecoration(space));
        filterList.setAdapter(filterAdapter);
        loadThumbnails(sourceBitmap);
        return view;
    }

    public void loadThumbnails(final Bitmap source){
        // Taken now, while attached: the worker may still run after the fragment is detached.
        final android.app.Activity activity = getActivity();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bitmap thumb;
                if(source==null)
                    thumb = BitmapUtils.loadBitmap(activity,"thumbnail_image.png",100,100);

                else{
                    // Forces a 100x100 square whatever the source's aspect ratio; false skips
                    // bilinear filtering.
                    thumb = Bitmap.createScaledBitmap(source,100,100,false);
                }
                // With no thumbnail the method returns here, and the strip keeps whatever it
                // already shows.
                if(thumb == null)
                    return;
                // ThumbnailsManager keeps its queue between calls, so it is cleared first to keep
                // thumbnails from an earlier call from being processed again.
                ThumbnailsManager.clearThumbs();

                // filters, the adapter's list, is cleared and refilled on the UI thread below.
                // "Normal" has no filter set and stands for the unfiltered image, and it is added
                // before the others so it comes first.
                FilterItem normal =new FilterItem();
                normal.bitmap = thumb;
                normal.name = "Normal";
                ThumbnailsManager.addThumb(normal);
                for (com.zomato.photofilters.imageprocessors.Filter filter : FilterPack.getFilterPack(activity)) {
                    FilterItem filterItem =new FilterItem();
                    filterItem.bitmap = thumb;
                    filterItem.filter = filter;
                    filterItem.name = filter.getName();
                    ThumbnailsManager.addThumb(filterItem);
                }

                // The filters are applied to each thumbnail here, still on the worker thread; only
                // the list update is posted to the UI thread.
                final List<FilterItem> items = ThumbnailsManager.processThumbs(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filters.clear();
                        filters.addAll(items);
                        filterAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // Each call starts its own thread, and nothing keeps or cancels it.
        new Thread(r).start();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
        // A selection is dropped when no listener has been set.
        if(listener!=null)
            listener.onFilterSelected(filter);

    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
