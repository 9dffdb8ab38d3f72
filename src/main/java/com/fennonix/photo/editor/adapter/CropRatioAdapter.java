/*
 * A RecyclerView adapter over eight fixed crop-ratio labels. A tap sends the label string to the
 * listener, records the tapped row as selected and rebinds every row. Only the selected row is
 * drawn in the crop_selected colour. selectedIndex starts at 1, so "Fit" is highlighted before any
 * tap, without the listener being called.
 */
package com.fennonix.photo.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.photo.editor.R;

import java.util.Arrays;
import java.util.List;

public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.CropRatioViewHolder> {
    Context context;
    List<String> ratios;

    /**
     * Index into the list built below. The default of 1 depends on "Fit" staying second in that
     * list.
     */
    int selectedIndex = 1;

    OnRatioSelectedListener listener;

    public CropRatioAdapter(Context context, OnRatioSelectedListener listener){
        this.context = context;
        this.listener = listener;
        ratios = buildRatioList();
    }

    private List<String> buildRatioList() {
        // The order of these labels fixes the positions that selectedIndex refers to.
        String [] cropRatios = new String[]{"Free", "Fit", "Circle", "1:1", "3:4", "4:3", "9:16", "16:9"};
        return Arrays.asList(cropRatios);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(CropRatioViewHolder holder, int position) {
        if (selectedIndex == position) {
            holder.ratioText.setTextColor(context.getResources().getColor(R.color.crop_selected));

        } else {
            holder.ratioText.setTextColor(context.getResources().getColor(R.color.crop_text));
        }
        holder.ratioText.setText(ratios.get(position));
    }

    @Override
    public CropRatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.crop_ratio_item, parent, false);
        return new CropRatioViewHolder(view);
    }

    public class CropRatioViewHolder extends RecyclerView.ViewHolder{
        TextView ratioText;
        public CropRatioViewHolder(View itemView) {
            super(itemView);
            ratioText = itemView.findViewById(R.id.txt_crop_ratio);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the label text, such as "16:9", and not its index. The
                    // highlight is updated only after the listener returns.
                    listener.onRatioSelected(getOuter().ratios.get(getAdapterPosition()));
                    getOuter().selectedIndex = getAdapterPosition();
                    // Rebinding every row removes the colour from the previously selected row,
                    // which a single-item notify would leave coloured.
                    notifyDataSetChanged();
                }
            });
        }

        final CropRatioAdapter getOuter(){
            return CropRatioAdapter.this;
        }


    }


    public interface OnRatioSelectedListener{
        public void onRatioSelected(String ratio);

    }
}
