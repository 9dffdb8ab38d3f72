/*
 * Robolectric tests that drive First_page and the screens it reaches: the launch-counted rate
 * prompt, picking a photo into the editor, BitmapUtils scaling and saving, the saved-pictures
 * gallery with its full view, and the collage save. Each test starts from the "Photo Editor"
 * folder emptied by setUp, which the save helper fills with solid-colour pictures. Helpers launch
 * activities, find fragments by tag, send synthetic taps and read an ImageView's centre pixel,
 * comparing colours within a tolerance. The static launched controller is filled by gallery() so
 * galleryAndFullView can recreate that same activity.
 */
package com.fennonix.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fennonix.photo.editor.Utils.BitmapUtils;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    /**
     * Folder the app lists and saves pictures in; setUp empties it, save fills it and assertions
     * read files back from it.
     */
    File dir;

    @Before
    public void setUp() {
        AppDriver.allowStorage();
        dir = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        // listFiles gives null when the folder does not exist yet, so the check covers a first
        // run; only direct entries are deleted.
        File[] old = dir.listFiles();
        if (old != null)
            for (File f : old)
                f.delete();
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton so the next test does not reuse image-loading state built
        // against this test's application.
        Glide.tearDown();
    }

    /**
     * Clearing recorded dialogs first means only a dialog shown by this launch is seen; one shown
     * and already dismissed counts as none, so null means no prompt.
     */
    private static Dialog launch() {
        ShadowDialog.reset();
        Robolectric.buildActivity(First_page.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; pure red against (250,
     * 5, 3) gives 5 + 5 + 3 = 13, under 24, so near.
     */
    private static boolean near(int p, int c) {
        return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 24;
    }

    /**
     * Writes a 60x60 single-colour PNG under the given name, even when the name ends in .jpg,
     * creating the folder first.
     */
    private void save(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Controller of the latest gallery() launch, kept so a test can call recreate() on that
     * activity.
     */
    private static ActivityController<First_page> launched;

    private static First_page gallery() {
        // visible() attaches the window so the grid lays out its children for getChildAt and tap.
        launched = Robolectric.buildActivity(First_page.class).setup().visible();
        First_page first = launched.get();
        first.findViewById(R.id.btn_gallery).performClick();
        AppDriver.idle();
        return first;
    }

    /**
     * Unchecked cast to whatever type the caller assigns; null when no fragment carries that tag.
     */
    private static <T extends Fragment> T fragment(First_page first, String tag) {
        return (T) first.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView grid(First_page first) {
        return fragment(first, "GALLERY_FRAGMENT").getView().findViewById(R.id.list);
    }

    private static void tap(ViewGroup parent, View child) {
        // Touches the child's centre in parent coordinates, for example left 120 and width 100
        // give x 170; down and up share one timestamp.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        AppDriver.idle();
    }

    private static int colorOf(ImageView view) {
        // Idles up to 40 times until a drawable is set, then reads the centre pixel; the cast
        // expects a BitmapDrawable.
        for (int i = 0; i < 40 && view.getDrawable() == null; i++)
            AppDriver.idle();
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Each of the n launches must show no dialog.
     */
    private static void launches(int n) {
        for (int i = 0; i < n; i++)
            assertNull(launch());
    }

    // Start: the launcher is First_page; 5 launches and 2 days give "Rate App"; Remind resets the count only; Rate stops it.
    @Test
    public void ratePromptCountsLaunches() {
        // A plain activity used only for its package manager and the app's preferences.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        assertEquals(First_page.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        launches(4);
        SharedPreferences prefs = app.getSharedPreferences("RateApp", 0);
        long first = prefs.getLong("date_firstlaunch", 0);
        assertTrue(first > 0);
        // Four launches stored the first-launch time; moving it back two days (2 * 86400000 ms)
        // lets the fifth launch satisfy both the count and the age conditions.
        prefs.edit().putLong("date_firstlaunch", first - 2 * 86400000L).commit();
        AlertDialog rate = (AlertDialog) launch();
        assertEquals("Rate App", ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Remind me Later!", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Remind me Later dismisses the prompt; four more silent launches then a prompt on the
        // fifth show the count was reset while the two-day-old date was kept.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(rate.isShowing());
        launches(4);
        rate = (AlertDialog) launch();
        assertEquals("Rate", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(rate.isShowing());
        // Rate starts a view intent whose data names the app's package.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.fennonix.photo.editor"));
        // After Rate, six more launches stay silent.
        launches(6);
        prefs.edit().clear().commit(); // 6 launches within 2 days: none
        launches(6);
    }

    // Edit a photo: permissions, ACTION_PICK, the editor shows the picture sampled to fit 1280.
    @Test
    public void editOpensPickedPicture() throws Exception {
        // A 2000x1000 picture is halved once to 1000x500 because 2000 exceeds 1280 and 1000 does
        // not; the centre (500, 250) stays red.
        Bitmap shown = AppDriver.shown(AppDriver.openEditor(2000, 1000, Color.RED));
        assertEquals(1000, shown.getWidth());
        assertEquals(500, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(500, 250));
    }

    // Edit branches: denied permission toasts and picks nothing; an unreadable pick opens no editor.
    @Test
    public void editDeniedOrUnreadable() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppDriver.STORAGE);
        First_page first = Robolectric.buildActivity(First_page.class).setup().get();
        first.findViewById(R.id.btn_edit_photo).performClick();
        AppDriver.idle();
        Intent ask = shadowOf(first).getNextStartedActivity();
        // The intent the click started is Dexter's permission activity; -1 for both permissions is
        // PackageManager.PERMISSION_DENIED.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, AppDriver.STORAGE, new int[]{-1, -1});
        AppDriver.idle();
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // Denial must have started no pick intent.
        noStart(first, "PICK");
        AppDriver.allowStorage();
        first.findViewById(R.id.btn_edit_photo).performClick();
        // An empty temporary file cannot be decoded, so the editor must not open.
        File junk = File.createTempFile("junk", ".png");
        AppDriver.pick(first, Uri.fromFile(junk));
        assertEquals("Unable to load image", ShadowToast.getTextOfLatestToast());
        noStart(first, "mainpage");
    }

    /**
     * Drains every intent the activity started so far, failing if any intent's string form
     * contains the given text, so later checks see only new starts.
     */
    private static void noStart(Activity a, String what) {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; )
            assertFalse(next.toString().contains(what));
    }

    // BitmapUtils: fits stay, larger halve until they fit, unreadable is null, saveImage writes the IMG file.
    @Test
    public void bitmapUtilsRules() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // 1280 wide fits the 1280 bound and stays unscaled; 2600x100 halves to 1300, still over
        // 1280, then to 650x25.
        Bitmap fit = BitmapUtils.loadBitmap(a, AppDriver.picture(1280, 640, Color.BLUE), 1280, 1280);
        assertEquals(1280, fit.getWidth());
        Bitmap big = BitmapUtils.loadBitmap(a, AppDriver.picture(2600, 100, Color.BLUE), 1280, 1280);
        assertEquals(650, big.getWidth());
        assertEquals(25, big.getHeight());
        // Both a missing file and an undecodable empty file must give null.
        assertNull(BitmapUtils.loadBitmap(a, Uri.fromFile(new File(dir, "none.png")), 10, 10));
        assertNull(BitmapUtils.loadBitmap(a, Uri.fromFile(File.createTempFile("junk", ".png")), 10, 10));
        // saveImage returns a content URI string and writes IMG_1.jpg into the folder, read back
        // here at its 1280x640 size with a blue centre (640, 320).
        String saved = BitmapUtils.saveImage(a.getContentResolver(), fit, "IMG_1.jpg", null);
        assertTrue(saved.startsWith("content://"));
        Bitmap file = BitmapFactory.decodeFile(new File(dir, "IMG_1.jpg").getPath());
        assertEquals(640, file.getHeight());
        assertTrue(near(file.getPixel(640, 320), Color.BLUE));
    }

    // Gallery: empty folder toast; newest first 3 a row; tap opens the full view (name, bars, share, delete); back gives a fresh gallery.
    @Test
    public void galleryAndFullView() throws Exception {
        // An existing but empty folder gives zero items and the prompt to edit first.
        dir.mkdirs();
        assertEquals(0, grid(gallery()).getAdapter().getItemCount());
        assertEquals("First edit a image and save!", ShadowToast.getTextOfLatestToast());
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // Creates IMG_1000.jpg to IMG_1003.jpg in red, green, blue, yellow order.
        for (int i = 0; i < 4; i++)
            save("IMG_100" + i + ".jpg", colors[i]);
        First_page first = gallery();
        RecyclerView grid = grid(first);
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++)
            assertTrue(near(colorOf((ImageView) grid.getChildAt(i)), colors[3 - i]));
        // Children 0 and 2 share a top while child 3 sits lower, which means three per row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(2).getTop());
        // Child 1 is blue, IMG_1002.jpg, so the full view must open on page 1.
        tap(grid, grid.getChildAt(1));
        launched.recreate(); // a rotation: the full view comes back on the same picture
        first = launched.get();
        AppDriver.idle();
        Fragment galleryFragment = fragment(first, "GALLERY_FRAGMENT");
        // After recreate the fragments are found again by tag, and the pager must still be on page
        // 1.
        ViewPager pager = fragment(first, "FULL_IMAGE_FRAGMENT").getView().findViewById(R.id.imageViewpager);
        assertEquals(1, pager.getCurrentItem());
        View page = page(pager);
        assertEquals("IMG_1002.jpg", ((TextView) page.findViewById(R.id.image_name)).getText().toString());
        ImageView picture = page.findViewById(R.id.full_image);
        assertTrue(near(colorOf(picture), Color.BLUE));
        // Each click toggles the bars: the first moves the top bar up 150 and the bottom bar down
        // 150, the second returns both to 0.
        for (float y : new float[]{150, 0}) {
            picture.performClick();
            AppDriver.idle();
            assertEquals(-y, page.findViewById(R.id.image_detail_layout).getTranslationY(), 0);
            assertEquals(y, page.findViewById(R.id.image_detail_down_layout).getTranslationY(), 0);
        }
        page.findViewById(R.id.share_image).performClick();
        Intent share = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the file URI of the shown picture.
        assertEquals(Uri.fromFile(new File(dir, "IMG_1002.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.delete_image).performClick();
        AppDriver.idle();
        assertFalse(new File(dir, "IMG_1002.jpg").exists());
        // After delete three pages remain and the current page shows IMG_1001.jpg.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("IMG_1001.jpg", ((TextView) page(pager).findViewById(R.id.image_name)).getText().toString());
        first.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle();
        assertNull(fragment(first, "FULL_IMAGE_FRAGMENT"));
        // Back removes the full view and installs a new gallery fragment instance listing three
        // pictures.
        assertNotSame(galleryFragment, fragment(first, "GALLERY_FRAGMENT"));
        assertEquals(3, grid(first).getAdapter().getItemCount());
    }

    /**
     * ViewPager keeps neighbour pages laid out beside the current one; the page in view is the
     * child whose left equals the pager's scroll position.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        throw new AssertionError("no current page");
    }

    // Collage: the editor's picture in cell 1, two picks in cells 2 and 3, save writes the quarters and the gallery lists it.
    @Test
    public void collageSavesQuarters() throws Exception {
        mainpage editor = AppDriver.openEditor(300, 200, Color.RED);
        editor.findViewById(R.id.btn_add_collage).performClick();
        // The collage activity is built from the intent the editor started, so cell 1 gets the
        // editor's red picture.
        CollageImage collage = Robolectric.buildActivity(CollageImage.class, shadowOf(editor).getNextStartedActivity()).setup().visible().get();
        assertEquals(Color.RED, colorOf(collage.findViewById(R.id.cell_1)));
        int[] cells = {R.id.cell_2, R.id.cell_3}, colors = {Color.GREEN, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            collage.findViewById(cells[i]).performClick();
            // Each cell click is answered with a 200x400 picture of that cell's colour.
            AppDriver.pick(collage, AppDriver.picture(200, 400, colors[i]));
            assertEquals(colors[i], colorOf(collage.findViewById(cells[i])));
        }
        collage.findViewById(R.id.btn_save_collage).performClick();
        assertEquals("Collage saved to gallery", ShadowToast.getTextOfLatestToast());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image is read as a 2x2 grid: q is a quarter of the width, i % 2 picks the
        // column and i / 2 the row, giving points (q, q), (3q, q), (q, 3q), (3q, 3q); width 800
        // gives q 200 and (200, 200) to (600, 600); q serves both axes, so the image is taken as
        // square, and the unfilled fourth cell must be white.
        int q = b.getWidth() / 4;
        int[] expect = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 4; i++)
            assertTrue(near(b.getPixel(q + i % 2 * 2 * q, q + i / 2 * 2 * q), expect[i]));
        // A fresh gallery launch must list the one saved collage.
        assertEquals(1, grid(gallery()).getAdapter().getItemCount());
    }
}
