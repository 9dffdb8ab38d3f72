package com.fennonix.photo.editor.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /** Decodes a content or file Uri, sampled down to fit width x height; null when unreadable. */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) {
        try {
            // The whole stream is buffered because the size pass and the decode pass each need the
            // data, and a content stream cannot be reread.
            return decode(context.getContentResolver().openInputStream(uri), width, height);
        } catch (Exception e) {
            return null;
        }
    }

    /** Same as above for a file in assets. */
    public static Bitmap loadBitmap(Context context, String assetName, int width, int height) {
        try {
            return decode(context.getAssets().open(assetName), width, height);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(InputStream in, int width, int height) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        try {
            while ((n = in.read(chunk)) > 0)
                buffer.write(chunk, 0, n);
        } finally {
            // Closed even when reading fails.
            in.close();
        }
        byte[] data = buffer.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size. For undecodable data outWidth is -1, so the loop below is skipped
        // and the final decode returns null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Halve until the picture fits the bounds.
        options.inSampleSize = 1;
        // Example: 4000x3000 into 1280x1280 gives 2 (2000 still too wide), then 4 (1000x750); the
        // result can be well below the bounds.
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Writes the bitmap as JPEG named title into "Photo Editor" at the root of external storage and
     * registers it in MediaStore, which keeps its own copy. Returns that copy's content Uri as a
     * string, or null on failure.
     */
    public static String saveImage(ContentResolver resolver, Bitmap source, String title, String description) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        // An existing folder is reused.
        if (!dir.exists() && !dir.mkdirs())
            return null;
        // A file with the same title is overwritten.
        File file = new File(dir, title);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                source.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return null;
        }
        // Returns null when the MediaStore insert fails, even after the file was written.
        return MediaStore.Images.Media.insertImage(resolver, source, title, description);
    }
}
