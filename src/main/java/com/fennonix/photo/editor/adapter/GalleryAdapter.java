/*
 * Shows the caller's image files as a grid or list of thumbnails loaded by Glide. The order is
 * reversed, so the last file in the list appears first. It has no click handling.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fennonix.photo.editor.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    Context context;
    List<File> files;

    public GalleryAdapter(Context context, List<File> files)
    {
        this.context=context;
        this.files=files;
    }

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallary_image_item, viewGroup, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.GalleryViewHolder holder, int position) {
        // Reverses the order. With 5 files, position 0 shows files.get(4) and position 4 shows
        // files.get(0).
        Glide.with(this.context).load(this.files.get(this.files.size() - 1 - position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
        }
    }
}
