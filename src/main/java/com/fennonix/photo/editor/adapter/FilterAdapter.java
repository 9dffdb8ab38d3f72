/*
 * Shows each filter's preview bitmap and name in a scrolling list and reports thumbnail taps to a
 * FilterListener. The adapter keeps one selected position. A tap passes that item's Filter to the
 * listener, records the position and rebinds every row, so only the selected name takes the
 * highlight colour.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.photo.editor.R;
import com.fennonix.photo.editor.listeners.FilterListener;

import com.zomato.photofilters.items.FilterItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private List<FilterItem> filters;
    private FilterListener listener;
    private Context context;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int selectedPosition=0;

    public FilterAdapter(List<FilterItem> filters, FilterListener listener, Context context) {
        this.filters = filters;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.thumbnail_item, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {

        final FilterItem item = filters.get(position);

        holder.thumbnail.setImageBitmap(item.bitmap);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears the choice before the highlight moves, and position is the
                // value captured when this row was bound.
                listener.onFilterSelected(item.filter);
                selectedPosition=position;
                // Rebinds all rows, so the old selection loses its highlight colour as the new one
                // gains it.
                FilterAdapter.this.notifyDataSetChanged();
            }
        });

        holder.nameLabel.setText(item.name);
        if(selectedPosition==position)
        {
            holder.nameLabel.setTextColor(ContextCompat.getColor(this.context, R.color.selected_filter));
        }
        else
        {
            holder.nameLabel.setTextColor(ContextCompat.getColor(this.context, R.color.normal_filter));
        }

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameLabel;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // Both views come from thumbnail_item, the layout inflated in onCreateViewHolder.
            thumbnail = itemView.findViewById(R.id.thumbnail);
            nameLabel = itemView.findViewById(R.id.filter_name);
        }
    }
}
