/*
 * Builds First_page through onResume, drains the main looper so posted work runs, then both walks
 * and draws the decor view, so the printed texts and the PNG reflect the same view tree.
 */
package com.fennonix.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host here, Robolectric: launches the launcher activity First_page, prints
 * what its screen shows and writes it to target/first_page.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        First_page activity = Robolectric.buildActivity(First_page.class).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        System.out.println("First_page shows: " + activity.getTitle() + texts(screen));
        // The bitmap takes the decor view's laid-out size.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The target folder is created first because FileOutputStream does not create parent
        // folders.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/first_page.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/first_page.png");
    }

    /**
     * Depth-first walk: a shown TextView returns its own bracketed text without descending, other
     * groups join their children's results in child order, anything else gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.isShown())
            return " [" + ((TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
