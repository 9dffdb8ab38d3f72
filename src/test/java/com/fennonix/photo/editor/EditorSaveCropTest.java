/*
 * Robolectric tests that drive the editor through AppDriver and check crop, page save and cancel,
 * the back button, saving to the gallery, the saved-image counter and refused storage. Each test
 * opens a fresh editor on a one-colour picture and acts through real clicks. It then idles the
 * main looper so work posted from other threads has arrived before asserting. The observed results
 * are the shown picture's size and pixels, mainpage.baseBitmap, dialogs, toasts and snackbars, and
 * the gallery folder is the only file state read.
 */
package com.fennonix.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveCropTest {
    /**
     * Folder the save writes into; one test lists its files and another checks it was never made.
     */
    private File gallery;

    @Before
    public void setUp() {
        // Resolved before each test so it points under that test's external storage directory.
        gallery = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
    }

    private static void click(View v) {
        // Every tap is followed by idling, since results such as a cropped picture or a snackbar
        // arrive through posted work.
        v.performClick();
        AppDriver.idle();
    }

    private static CropFragment openCrop(mainpage p) {
        click(p.findViewById(R.id.btn_crop));
        // The crop screen is a fragment found by its tag; after save or cancel the same lookup
        // returns null, which the tests use to see it closed.
        return (CropFragment) p.getSupportFragmentManager().findFragmentByTag("CROP_FRAGMENT");
    }

    // Taps the crop ratio label at index i of Free, Fit, Circle, 1:1, 3:4, 4:3, 9:16, 16:9.
    private static void ratio(CropFragment f, int i) {
        RecyclerView list = f.ratioList;
        // Only laid-out positions have a view holder, so the label is scrolled into view first;
        // otherwise far labels such as 16:9 at index 7 would give null.
        list.scrollToPosition(i);
        AppDriver.idle();
        click(list.findViewHolderForAdapterPosition(i).itemView);
    }

    private static Bitmap render(View v) {
        // Draws the view at its current size so two states, such as grid on and grid off, can be
        // compared pixel for pixel.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    private static String snack(mainpage p) {
        ViewGroup c = p.findViewById(R.id.coordinator);
        // The newest snackbar is the coordinator's last child; if that child has no snackbar text
        // view, null is returned instead of a message.
        TextView t = c.getChildAt(c.getChildCount() - 1).findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // The crop screen shows the picture with its grid; rotate, 16:9, 1:1, Circle + save replace it; cancel keeps it.
    @Test
    public void cropScreenShowsPictureAndSaveReplacesIt() throws Exception {
        mainpage p = AppDriver.openEditor(200, 100, Color.RED);
        CropFragment f = openCrop(p);
        // assertSame checks that the crop view holds the editor's base bitmap instance itself.
        assertSame(mainpage.baseBitmap, ((BitmapDrawable) f.cropView.getDrawable()).getBitmap());
        Bitmap grid = render(f.cropView);
        click(f.gridButton);
        Bitmap plain = render(f.cropView);
        assertEquals(Color.RED, plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2));
        // The first grid tap hides the grid: the plain render is pure red at the centre and
        // differs from the grid render, and a second tap brings back the exact first render.
        assertFalse(grid.sameAs(plain));
        click(f.gridButton);
        assertTrue(render(f.cropView).sameAs(grid));
        click(f.rotateRightButton);
        click(f.saveButton);
        assertNull(p.getSupportFragmentManager().findFragmentByTag("CROP_FRAGMENT"));
        // Rotating the 200x100 picture right and saving swaps its sides to 100x200.
        assertEquals("100x200", size(AppDriver.shown(p)));
        f = openCrop(p);
        ratio(f, 7);
        click(f.saveButton);
        // 16:9 on 100x200 keeps the full width and takes height 100 * 9 / 16 = 56.25, cut to 56.
        assertEquals("100x56", size(AppDriver.shown(p)));
        f = openCrop(p);
        ratio(f, 3);
        click(f.saveButton);
        // 1:1 on 100x56 is limited by the shorter side, giving 56x56.
        assertEquals("56x56", size(AppDriver.shown(p)));
        f = openCrop(p);
        ratio(f, 2);
        click(f.saveButton);
        Bitmap circle = AppDriver.shown(p);
        // The circle crop keeps 56x56 but leaves the corners fully transparent, while the centre
        // (28, 28) stays red.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(28, 28));
        f = openCrop(p);
        ratio(f, 6);
        click(f.cancelButton);
        // Picking 9:16 and then cancelling must leave both the shown picture and the base as the
        // circle.
        assertTrue(AppDriver.shown(p).sameAs(circle));
        assertTrue(mainpage.baseBitmap.sameAs(circle));
    }

    // Frames of each ratio label and rotation on a picture whose pixel (x, y) is rgb(x, y, 0).
    @Test
    public void cropFrameForEachModeAndRotation() throws Exception {
        mainpage p = AppDriver.openEditor(240, 160, Color.RED);
        Bitmap src = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        // Red is the pixel's x and green its y, both under 256 on a 240x160 picture, so a cropped
        // pixel's colour tells where in the source it came from.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 160; y++) src.setPixel(x, y, Color.rgb(x, y, 0));
        p.replaceBitmap(src);
        CropFragment f = openCrop(p);
        // label index, crop width, height, left, top
        int[][] cases = {{0, 240, 160, 0, 0}, {1, 240, 160, 0, 0}, {3, 160, 160, 40, 0}, {4, 120, 160, 60, 0},
                {5, 213, 160, 13, 0}, {6, 90, 160, 75, 0}, {7, 240, 135, 0, 13}, {2, 160, 160, 40, 0}};
        // Frames are centred: 1:1 is 160 wide at left (240 - 160) / 2 = 40; 4:3 is 160 * 4 / 3 =
        // 213.3, cut to 213, at left 13; 16:9 is 240 * 9 / 16 = 135 high at top 12.5, kept as 13;
        // Free and Fit take the whole picture.
        for (int[] c : cases) {
            ratio(f, c[0]);
            Bitmap out = f.cropView.getCroppedBitmap();
            assertEquals("label " + c[0], c[1] + "x" + c[2], size(out));
            int corner = src.getPixel(c[3] + c[1] - 1, c[4] + c[2] - 1);
            // The crop's bottom-right pixel must equal the source pixel at left + width - 1, top +
            // height - 1; for Circle, index 2, that corner is transparent, so 0 is expected.
            assertEquals(c[0] == 2 ? 0 : corner, out.getPixel(c[1] - 1, c[2] - 1));
            // The centre check pins the crop's offset as well as its size.
            assertEquals(src.getPixel(c[3] + c[1] / 2, c[4] + c[2] / 2), out.getPixel(c[1] / 2, c[2] / 2));
        }
        ratio(f, 1);
        // After Fit, one right turn gives 160x240 and the source's bottom-left pixel (0, 159)
        // becomes the top-left one.
        click(f.rotateRightButton);
        Bitmap out = f.cropView.getCroppedBitmap();
        assertEquals("160x240", size(out));
        assertEquals(src.getPixel(0, 159), out.getPixel(0, 0));
        click(f.rotateLeftButton);
        // Two left turns after one right equal one left turn, bringing the top-right source pixel
        // (239, 0) to the top-left.
        click(f.rotateLeftButton);
        out = f.cropView.getCroppedBitmap();
        assertEquals("160x240", size(out));
        assertEquals(src.getPixel(239, 0), out.getPixel(0, 0));
        ratio(f, 3);
        // 1:1 on the turned 160x240 frame is limited by the width, so 160x160.
        assertEquals("160x160", size(f.cropView.getCroppedBitmap()));
    }

    // Page 1, the filter "Bright".
    private static void filterBright(mainpage p) {
        click(p.findViewById(R.id.btn_filters_list));
        RecyclerView list = p.findViewById(R.id.recycler_view);
        // Position 1 is Bright, since Normal sits at 0.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail));
    }

    // ✗ drops a page's filter, ✓ keeps it, ✗ on page 0 asks to exit (No stays, Yes finishes).
    @Test
    public void pageSaveAndCancelKeepOrDropEdits() throws Exception {
        mainpage p = AppDriver.openEditor(64, 64, Color.GRAY);
        filterBright(p);
        // Bright must change the grey; the changed pixel is kept to compare after saving.
        int bright = AppDriver.shown(p).getPixel(5, 5);
        assertNotEquals(Color.GRAY, bright);
        click(p.findViewById(R.id.action_cancel_edit));
        // Cancel on a tool page returns to page 0 and shows the picture without that page's
        // filter.
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        assertEquals(Color.GRAY, AppDriver.shown(p).getPixel(5, 5));
        filterBright(p);
        click(p.findViewById(R.id.action_save_edit));
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        assertEquals(bright, AppDriver.shown(p).getPixel(5, 5));
        // Saving writes the filtered pixels into the base, so the next cancel on page 0 has
        // nothing to drop and asks to exit instead.
        assertEquals(bright, mainpage.baseBitmap.getPixel(5, 5));
        click(p.findViewById(R.id.action_cancel_edit));
        assertEquals("Do you want to exit?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // No dismisses the dialog and keeps the editor running; Yes below finishes it and clears
        // the static base.
        assertFalse(dialog().isShowing());
        assertFalse(p.isFinishing());
        click(p.findViewById(R.id.action_cancel_edit));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(p.isFinishing());
        assertNull(mainpage.baseBitmap);
    }

    // Back: off page 0 it drops the page's emoji; with the crop open it pops it keeping the base; on page 0 it asks to exit.
    @Test
    public void backButtonBranches() throws Exception {
        mainpage p = AppDriver.openEditor(200, 100, Color.BLUE);
        ViewGroup preview = p.findViewById(R.id.image_preview);
        int views = preview.getChildCount();
        click(p.findViewById(R.id.btn_emoji));
        RecyclerView emoji = p.findViewById(R.id.recycler_emoji);
        click(emoji.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the first emoji adds one child view to the preview.
        assertEquals(views + 1, preview.getChildCount());
        p.onBackPressed();
        AppDriver.idle();
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        // Back on the emoji page removes the added emoji and returns to page 0.
        assertEquals(views, preview.getChildCount());
        // Kept to check that backing out of the crop leaves the picture unchanged even after 1:1
        // was picked.
        Bitmap base = mainpage.baseBitmap;
        CropFragment f = openCrop(p);
        ratio(f, 3);
        p.onBackPressed();
        AppDriver.idle();
        assertNull(p.getSupportFragmentManager().findFragmentByTag("CROP_FRAGMENT"));
        assertTrue(AppDriver.shown(p).sameAs(base));
        // No dialog has been shown yet in this test, so null proves that back on the crop did not
        // ask to exit.
        assertNull(ShadowDialog.getLatestDialog());
        p.onBackPressed();
        AppDriver.idle();
        assertTrue(dialog().isShowing());
        assertEquals("Do you want to exit?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    // ✓ on page 0 writes Photo Editor/IMG_<time>.jpg and offers OPEN; an uncreatable folder gives the failure snackbar.
    @Test
    public void saveToGalleryWritesFileAndOffersOpen() throws Exception {
        mainpage p = AppDriver.openEditor(120, 80, Color.BLUE);
        click(p.findViewById(R.id.action_save_edit));
        File[] saved = gallery.listFiles();
        assertEquals(1, saved.length);
        // The name must be IMG_ followed by digits only, and the file name is the failure message.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d+\\.jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals("120x80", size(file));
        // JPEG is lossy, so blue is checked within 4 of 255 rather than exactly.
        assertEquals(255, Color.blue(file.getPixel(60, 40)), 4);
        assertEquals("Image saved to gallery", snack(p));
        // Tapping the snackbar's action must start a view intent for an image with a data URI.
        click(p.findViewById(com.google.android.material.R.id.snackbar_action));
        Intent open = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        assertNotNull(open.getData());
        saved[0].delete();
        gallery.delete();
        // A plain file stands where the folder should be, so saving cannot create it.
        assertTrue(gallery.createNewFile());
        // Advances the main looper's clock five seconds so delayed work from the first save has
        // run before the second save.
        shadowOf(p.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(p.findViewById(R.id.action_save_edit));
        // snack reads the newest snackbar, which must now report the failure.
        assertEquals("Unable to save Image", snack(p));
    }

    // The banner is shown; each save counts and its delayed interstitial runnable runs.
    @Test
    public void interstitialScheduledAfterEachSave() throws Exception {
        mainpage p = AppDriver.openEditor(40, 40, Color.GREEN);
        View banner = p.findViewById(R.id.adView1);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        for (int n = 1; n <= 2; n++) {
            click(p.findViewById(R.id.action_save_edit));
            // The counter in the ADS_SHOW_COND preferences rises by one per save, 1 then 2.
            assertEquals(n, p.getSharedPreferences("ADS_SHOW_COND", Activity.MODE_PRIVATE).getInt("no_saved_images", 0));
            // 1500 ms of looper time lets the delayed runnable that each save posts run inside the
            // test.
            shadowOf(p.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
    }

    // Refused storage: saving gives the toast and writes nothing; adding a picture does nothing.
    @Test
    public void deniedStorageBranches() throws Exception {
        mainpage p = AppDriver.openEditor(40, 40, Color.GREEN);
        // Access is taken away after the editor opened, so the save and add-image taps must ask
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppDriver.STORAGE);
        // Earlier started activities are dropped so the next one read is the permission request.
        shadowOf(p).clearNextStartedActivities();
        click(p.findViewById(R.id.action_save_edit));
        refuse(p);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // The refused save must not even create the gallery folder.
        assertFalse(gallery.exists());
        ShadowToast.reset();
        click(p.findViewById(R.id.btn_add_image));
        refuse(p);
        // Refusing for add-image shows no toast, unlike refusing for save.
        assertNull(ShadowToast.getTextOfLatestToast());
        // asked again after a refusal, the toast shows and the request goes on to the system; a grant picks
        for (String permission : AppDriver.STORAGE)
            shadowOf(p.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        click(p.findViewById(R.id.btn_add_image));
        // With a rationale to show, the request is still started; its activity is built from the
        // intent so it can be answered.
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        AppDriver.idle();
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(d).getLastRequestedPermission());
        int yes = PackageManager.PERMISSION_GRANTED;
        // Granting both permissions must go on to the photo pick.
        d.onRequestPermissionsResult(42, AppDriver.STORAGE, new int[]{yes, yes});
        AppDriver.idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(p).getNextStartedActivity().getAction());
    }

    private static void refuse(Activity p) {
        Intent ask = shadowOf(p).getNextStartedActivity();
        // A permission request starts DexterActivity, which is built and answered with both
        // permissions denied.
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        int no = PackageManager.PERMISSION_DENIED;
        d.onRequestPermissionsResult(42, AppDriver.STORAGE, new int[]{no, no});
        AppDriver.idle();
        // Drains every activity started since; none may be a photo pick after a refusal.
        for (Intent i; (i = shadowOf(p).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_PICK, i.getAction());
    }
}
