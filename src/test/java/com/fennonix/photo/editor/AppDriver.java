package com.fennonix.photo.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.fennonix.editor.PhotoEditorView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: the launcher, its photo pick, and the editor it opens. */
final class AppDriver {
    /** The last editor that openEditor started. */
    static ActivityController<mainpage> controller;
    /**
     * Both storage permissions, in the order the tests' result arrays follow.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Grants storage access and mounts external storage, as on a phone whose user allowed it. */
    static void allowStorage() {
        // Saving goes to external storage, so the state is set to mounted alongside the grants.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** A picture file filled with one colour, as the photo picker hands it back. */
    static Uri picture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the activity's pending ACTION_PICK with the given picture. */
    static void pick(Activity activity, Uri picture) {
        // Throws if nothing was started for a result, and fails if the request was not a pick.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /** Launcher, "Edit a photo", a picked picture of that size and colour, then the editor. */
    static mainpage openEditor(int width, int height, int color) throws Exception {
        allowStorage();
        // Static bitmaps outlive an editor, so they are cleared for each editor to start from the
        // picked picture alone.
        mainpage.baseBitmap = null;
        mainpage.workingBitmap = null;
        First_page first = Robolectric.buildActivity(First_page.class).setup().get();
        first.findViewById(R.id.btn_edit_photo).performClick();
        idle();
        pick(first, picture(width, height, color));
        Intent editor = shadowOf(first).getNextStartedActivity();
        // visible() attaches the window so views get laid out and the sizes the tests read are not
        // zero.
        controller = Robolectric.buildActivity(mainpage.class, editor).setup().visible();
        mainpage page = controller.get();
        idle();
        return page;
    }

    /** The picture the editor shows now. */
    static Bitmap shown(mainpage page) {
        PhotoEditorView preview = page.findViewById(R.id.image_preview);
        // The cast requires the preview's source to hold a BitmapDrawable.
        return ((BitmapDrawable) preview.getSource().getDrawable()).getBitmap();
    }

    /** Runs the main looper until work posted from other threads (filters, Glide) has arrived. */
    static void idle() {
        // 20 rounds with 25 ms sleeps give worker threads about half a second to post back; an
        // interrupt returns early and skips the last idle.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
