/*
 * Shows a caller-supplied list of emoji strings, one per row, in an EmojiconTextView, and passes
 * the tapped string to the listener. The adapter keeps the caller's list reference without copying
 * it. A caller that changes the list must therefore notify the adapter itself.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.fennonix.photo.editor.R;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    Context context;
    List<String> emojis;
    OnEmojiSelectedListener listener;

    public  EmojiAdapter(Context c, List<String> emojis, OnEmojiSelectedListener listener){
        this.context = c;
        this.emojis = emojis;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return emojis.size();
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        holder.emojiTextView.setText(emojis.get(position));
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
        return new EmojiViewHolder(view);
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String emoji);
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        EmojiconTextView emojiTextView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiTextView = itemView.findViewById(R.id.emoji_text_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the emoji by the holder's current adapter position when the tap
                    // happens, not by the position it was bound at.
                    listener.onEmojiSelected(getOuter().emojis.get(getAdapterPosition()));
                }
            });
        }

        final EmojiAdapter getOuter(){
            return EmojiAdapter.this;
        }
    }
}
