/*
 * Lists 19 fixed font file names. Each row previews its font, loaded from the assets "fonts/"
 * folder. A tap sends the file name to the listener, records the row as selected and rebinds all
 * rows, so only the selected card uses the font_selected background. selectedIndex starts at -1,
 * which matches no position, so no card is highlighted until the first tap.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.photo.editor.R;

import java.util.Arrays;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    Context context;
    List<String> fonts;

    OnFontSelectedListener listener;

    /**
     * -1 means nothing is selected. It never equals a bound position.
     */
    int selectedIndex = -1;

    public FontAdapter(Context c, OnFontSelectedListener listener) {
        this.context = c;
        this.listener = listener;
        this.fonts = buildFontList();
    }

    private List<String> buildFontList() {
        // Every name must match a file under assets/fonts, because onBindViewHolder builds the
        // asset path from it directly.
        String[] fontNames = new String[]{
                "AlexBrush-Regular.ttf", "Aller_Bd.ttf", "blackjack.otf", "ChunkFive-Regular.otf",
                "DancingScript-Regular.otf",
                "FFF_Tusj.ttf", "GrandHotel-Regular.otf", "JosefinSans-Bold.ttf", "KaushanScript-Regular.otf",
                "LeagueGothic-CondensedItalic.otf", "Lobster_1.3.otf", "OstrichSans-Bold.otf",
                "OstrichSans-Heavy.otf", "Oswald-Stencil.ttf", "PlayfairDisplay-Black.otf",
                "Quicksand-BoldItalic.otf", "Sansation-Regular.ttf", "SEASRN__.ttf",
                "Sofia-Regular.otf"
        };

        return Arrays.asList(fontNames);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        if (selectedIndex == position) {
            holder.fontCard.setCardBackgroundColor(context.getResources().getColor(R.color.font_selected));
        } else {
            holder.fontCard.setCardBackgroundColor(context.getResources().getColor(R.color.card));
        }
        // A new Typeface is created from the asset on every bind, so rows scrolled back into view
        // load their font again. The path joins "fonts/" and the list entry, as in
        // "fonts/Sofia-Regular.otf".
        Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position));
        holder.fontPreview.setTypeface(t);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String name);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        TextView fontPreview;
        CardView fontCard;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontPreview = itemView.findViewById(R.id.txt_font_demo);
            fontCard = itemView.findViewById(R.id.font_card);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the file name, for example "Lobster_1.3.otf", not a
                    // Typeface object.
                    listener.onFontSelected(getOuter().fonts.get(getAdapterPosition()));
                    getOuter().selectedIndex = getAdapterPosition();
                    // Rebinds all rows, so the old selection loses its colour and each visible
                    // font is loaded again.
                    notifyDataSetChanged();
                }
            });
        }

        final FontAdapter getOuter() {
            return FontAdapter.this;
        }
    }
}
