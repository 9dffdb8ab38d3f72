/*
 * Lists every asset file inside the folder named at construction and shows each one as a row. A
 * row's image is decoded from its asset on each bind. A tap opens the same asset again and decodes
 * a new Drawable for the listener, so the listener never receives the row's own drawable object.
 * If the asset listing throws, the exception is printed and the list is left unset.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    Context context;
    String folder;
    List<String> stickers;

    OnStickerSelectedListener listener;

    public StickerAdapter(Context c, OnStickerSelectedListener listener, String folderName){
        this.context = c;
        this.folder = folderName;
        try {
            this.stickers = loadStickerList(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.listener = listener;
    }

    private List<String> loadStickerList(String folderName) throws IOException {
        // AssetManager.list returns names relative to the folder, which is why each open joins
        // folder, "/" and the name.
        String[] fileList = context.getAssets().list(folderName);
        // Copying into an ArrayList gives a list that can change size, which Arrays.asList alone
        // does not.
        ArrayList<String> stickers = new ArrayList<>(Arrays.asList(fileList));
        return stickers;
    }


    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        try {
            // On an IOException the row keeps whatever image the recycled holder last showed.
            InputStream is = context.getAssets().open(this.folder + "/" + stickers.get(position));
            Drawable d = Drawable.createFromStream(is, null);
            holder.imageView.setImageDrawable(d);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View stickerView = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(stickerView);
    }

    public interface OnStickerSelectedListener {
        public void onStickerSelected(Drawable drawable);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The asset is decoded once more at tap time, using the holder's current
                        // position.
                        InputStream is = context.getAssets().open(folder + "/" + stickers.get(getAdapterPosition()));
                        Drawable d = Drawable.createFromStream(is, null);
                        // The drawable is already fully decoded from the stream, so the listener
                        // gets it before the stream is closed.
                        listener.onStickerSelected(d);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
