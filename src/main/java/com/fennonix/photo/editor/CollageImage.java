/*
 * Keeps the four cell views and their bitmaps in parallel arrays indexed 0 to 3, filled by rows
 * from top-left. Picked pictures arrive through onActivityResult, are sampled to fit the cell size
 * and replace that cell's bitmap. A failed load keeps the old bitmap. Saving renders a square of
 * twice the cell size per side and reports the outcome in a toast.
 */
package com.fennonix.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennonix.photo.editor.Utils.BitmapUtils;

/**
 * A 2x2 collage. The first cell starts with the editor's picture; a tap on a cell picks a picture
 * for it (the request code is the cell index); save joins the cells and writes them to the gallery.
 */
public class CollageImage extends AppCompatActivity {
    static final int[] CELL_IDS = {R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4};
    /**
     * Pixel side of each collage cell, and also the bound that picked pictures are sampled to.
     */
    static final int CELL_SIZE = 600;

    final ImageView[] cells = new ImageView[4];
    final Bitmap[] pictures = new Bitmap[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        for (int i = 0; i < 4; i++) {
            final int cell = i;
            cells[i] = findViewById(CELL_IDS[i]);
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, cell);
                }
            });
        }
        // setPicture ignores null, so the first cell stays empty if the field holds no bitmap.
        setPicture(0, mainpage.baseBitmap);

        findViewById(R.id.btn_save_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage();
            }
        });
    }

    private void setPicture(int cell, Bitmap bitmap) {
        if (bitmap == null)
            return;
        pictures[cell] = bitmap;
        cells[cell].setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The range check keeps other request codes from indexing past the four cells.
        if (resultCode == RESULT_OK && data != null && requestCode >= 0 && requestCode < 4)
            setPicture(requestCode, BitmapUtils.loadBitmap(this, data.getData(), CELL_SIZE, CELL_SIZE));
    }

    /** Draws each picture centre-cropped into its quarter; empty quarters stay white. */
    private void saveCollage() {
        Bitmap collage = Bitmap.createBitmap(2 * CELL_SIZE, 2 * CELL_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            Bitmap picture = pictures[i];
            if (picture == null)
                continue;
            // Centre-crops to the largest square. Example: an 800x600 picture gives side 600 and
            // source (100, 0, 700, 600), which is then scaled into the 600x600 cell.
            int w = picture.getWidth(), h = picture.getHeight(), side = Math.min(w, h);
            Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // Cells fill by rows: index 1 goes to (600, 0) and index 3 to (600, 600).
            int left = (i % 2) * CELL_SIZE, top = (i / 2) * CELL_SIZE;
            canvas.drawBitmap(picture, src, new Rect(left, top, left + CELL_SIZE, top + CELL_SIZE), null);
        }
        // saveImage returns null on failure, which picks the toast text.
        String path = BitmapUtils.saveImage(getContentResolver(), collage, "IMG_" + System.currentTimeMillis() + ".jpg", null);
        Toast.makeText(this, path != null ? "Collage saved to gallery" : "Unable to save collage", Toast.LENGTH_SHORT).show();
    }
}
