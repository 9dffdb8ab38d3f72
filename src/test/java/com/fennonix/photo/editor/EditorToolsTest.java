/*
 * Robolectric tests of the editor's tool pages, each opened on a fresh 100x60 one-colour picture:
 * filters, adjust sliders, brush, history, emoji, text, an added picture and stickers. Other tests
 * call ColorMatrices, the native brightness step and CurveInterpolator directly. Helpers map
 * picture points to screen points through the preview's image matrix and send touches through the
 * activity. They also render views into bitmaps to read colours and compare colours per channel
 * with a small tolerance. The page number asserted after each card tap pins which pager page each
 * tool lives on.
 */
package com.fennonix.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.editor.PhotoEditorView;
import com.fennonix.photo.editor.Utils.ColorMatrices;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zomato.photofilters.curves.CurveInterpolator;
import com.zomato.photofilters.curves.CurvePoint;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * BASE leaves room on every channel, so a +30 step gives 150, 130, 110 with no clamping.
     */
    static final int WHITE = Color.WHITE, BASE = Color.rgb(120, 100, 80);
    mainpage page;
    PhotoEditorView pv;

    /**
     * Each call starts a new editor, taps the card and checks which pager page it opened.
     */
    void open(int card, int pageNo, int colour) throws Exception {
        page = AppDriver.openEditor(100, 60, colour);
        pv = page.findViewById(R.id.image_preview);
        click(card);
        assertEquals(pageNo, mainpage.viewPager.getCurrentItem());
    }

    void click(int id) {
        page.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** A touch on the activity at (x, y) inside view v. */
    void touch(View v, int action, float x, float y) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        // View-local points are shifted by the view's window position and sent to the activity, so
        // the touch goes through normal dispatch and hit-testing rather than straight into the
        // view.
        MotionEvent e = MotionEvent.obtain(0, 0, action, l[0] + x, l[1] + y, 0);
        page.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the colour bar at fraction f and returns the colour drawn there. */
    int chooseColour(int bar, float f) {
        View v = page.findViewById(bar);
        // The bar is rendered before the tap so the colour read is the one drawn at x; with a
        // 500-pixel bar and f 0.6, x is 300.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int x = (int) (v.getWidth() * f);
        tap(v, x, v.getHeight() / 2f);
        return b.getPixel(x, v.getHeight() / 2);
    }

    View item(RecyclerView rv, int i) {
        // Scrolling first makes sure a view holder exists for position i.
        rv.scrollToPosition(i);
        AppDriver.idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    View item(int list, int i) {
        return item((RecyclerView) page.findViewById(list), i);
    }

    static void near(int want, int got) {
        String m = Integer.toHexString(want) + " vs " + Integer.toHexString(got);
        // Shifts 0, 8 and 16 compare blue, green and red within 3 each; alpha is ignored.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(m, want >> shift & 255, got >> shift & 255, 3);
    }

    int shown(int x, int y) {
        return AppDriver.shown(page).getPixel(x, y);
    }

    /** Pixels of the shown picture within 4 per channel of colour c. */
    int count(int c) {
        Bitmap b = AppDriver.shown(page);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int d = 0;
                // d is the largest channel difference, so d < 5 counts pixels within 4 on every
                // colour channel.
                for (int s = 0; s < 24; s += 8) d = Math.max(d, Math.abs((b.getPixel(x, y) >> s & 255) - (c >> s & 255)));
                n += d < 5 ? 1 : 0;
            }
        return n;
    }

    /** Point (x, y) of the 100x60 picture on the preview; p[2] is the picture's on-screen scale. */
    float[] at(float x, float y) {
        float[] p = {x, y, 0}, m = new float[9];
        // mapPoints writes the mapped point back into p; m[0] is the matrix's x scale, taken as
        // the picture's scale on screen.
        pv.getSource().getImageMatrix().mapPoints(p, 0, p, 0, 1);
        pv.getSource().getImageMatrix().getValues(m);
        p[2] = m[0];
        return p;
    }

    /** What the brush layer shows at the picture's centre. */
    int layer() {
        Bitmap b = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        // Child 1 is drawn alone, so the result shows brush strokes without the picture; 0 means
        // nothing is painted there.
        pv.getChildAt(1).draw(new Canvas(b));
        return b.getPixel((int) at(50, 30)[0], (int) at(50, 30)[1]);
    }

    /** A stroke across the middle of the picture, from x 20 to 80. */
    void stroke() {
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            touch(pv, action[i], at(20 + 30 * Math.min(i, 2), 30)[0], at(0, 30)[1]);
    }

    /** Width of "Hi" in the text's paint with that font from assets/fonts. */
    float width(TextView t, String font) {
        // A copy of the text's paint is measured so the text view itself is not restyled.
        Paint p = new Paint(t.getPaint());
        p.setTypeface(Typeface.createFromAsset(page.getAssets(), "fonts/" + font));
        return p.measureText("Hi");
    }

    static CurvePoint[] pts(float... xy) {
        // Consecutive values pair into points; an odd last value is dropped because the length is
        // halved with integer division.
        CurvePoint[] p = new CurvePoint[xy.length / 2];
        for (int i = 0; i < p.length; i++) p[i] = new CurvePoint(xy[2 * i], xy[2 * i + 1]);
        return p;
    }

    static Bitmap one(int c) {
        // A one-pixel bitmap lets a filter be run and read directly; createBitmap makes it
        // mutable, which the pixel steps need.
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        return b;
    }

    @Test // "Normal" + pack; a tap filters the picture, a second filter replaces the first, Normal restores
    public void filterPageShowsPackAndAppliesOneFilterAtATime() throws Exception {
        open(R.id.btn_filters_list, 1, BASE);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            names.add(((TextView) item(R.id.recycler_view, i).findViewById(R.id.filter_name)).getText().toString());
        assertEquals(Arrays.asList("Normal", "Bright", "Warm", "Cool", "Fade", "Vignette"), names);
        // Bright on BASE adds 30 to each channel, giving exactly rgb(150, 130, 110).
        item(R.id.recycler_view, 1).findViewById(R.id.thumbnail).performClick();
        assertEquals(Color.rgb(150, 130, 110), shown(50, 30));
        item(R.id.recycler_view, 2).findViewById(R.id.thumbnail).performClick();
        // Index 1 of the pack is Warm because the pack has no Normal; its result on BASE alone
        // must be what is shown, so Warm replaced Bright rather than stacking on it.
        int warm = FilterPack.getFilterPack(page).get(1).processFilter(one(BASE)).getPixel(0, 0);
        assertNotEquals(BASE, warm);
        assertEquals(warm, shown(50, 30));
        item(R.id.recycler_view, 0).findViewById(R.id.thumbnail).performClick();
        // Normal brings back the unfiltered colour.
        assertEquals(BASE, shown(50, 30));
        // leaving the editor while its thumbnails are still being made crashes nothing
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions from any thread are collected instead of ending the run, and the
        // handler is reset afterwards so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        FilterListFragment list;
        synchronized (page.getAssets()) { // holds the worker's thumbnail read until the editor is gone
            list = AppDriver.openEditor(100, 60, BASE).filterListFragment;
            AppDriver.controller.pause().stop().destroy();
        }
        // Idles up to 20 times until the fragment has all six filters or something has crashed.
        for (int i = 0; i < 20 && list.filters.size() < 6 && crashes.isEmpty(); i++) AppDriver.idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<>(), crashes);
        // Six is Normal plus the five of the pack, so the list was completed even though the
        // editor was destroyed.
        assertEquals(6, list.filters.size());
    }

    @Test // the cards switch sliders; each slider's value reaches the picture
    public void adjustSlidersMapToPictureChanges() throws Exception {
        open(R.id.btn_edit, 2, BASE);
        int[] cards = {R.id.btn_brightness, R.id.btn_contrast, R.id.btn_saturation, R.id.btn_hue};
        SeekBar[] bars = {page.findViewById(R.id.seekbar_brightness), page.findViewById(R.id.seekbar_contrast),
                page.findViewById(R.id.seekbar_saturation), page.findViewById(R.id.seekbar_hue)};
        // Cards are tapped from hue back to brightness, and after each tap only its own slider is
        // visible.
        for (int i = 3; i >= 0; i--) {
            click(cards[i]);
            for (int j = 0; j < 4; j++) assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, bars[j].getVisibility());
        }
        // Brightness progress 100 is no change: 150 adds 50 to each channel, and 30 takes 70 away,
        // so 120, 100, 80 become 50, 30, 10.
        bars[0].setProgress(150);
        near(Color.rgb(170, 150, 130), shown(50, 30));
        bars[0].setProgress(30);
        near(Color.rgb(50, 30, 10), shown(50, 30));
        bars[0].setProgress(100);
        near(BASE, shown(50, 30));
        // Contrast 40 doubles this colour to 240, 200, 160; progress 0 is then expected to add no
        // contrast, since the saturation checks start from BASE.
        bars[1].setProgress(40);
        near(Color.rgb(240, 200, 160), shown(50, 30));
        bars[1].setProgress(0);
        // Saturation 100 is neutral: 200 pushes the channels apart to 166, 86, 6, and 50 pulls
        // them toward grey, giving 112, 102, 92.
        bars[2].setProgress(200);
        near(Color.rgb(166, 86, 6), shown(50, 30));
        bars[2].setProgress(50);
        near(Color.rgb(112, 102, 92), shown(50, 30));
        bars[2].setProgress(100);
        near(BASE, shown(50, 30));
        bars[3].setProgress(80);
        // Hue progress 80 must match ColorMatrices.hue(30), applied by hand to the colour rows of
        // its 4x5 array with the alpha and offset columns left out.
        float[] m = ColorMatrices.hue(30).getArray();
        near(Color.rgb(Math.round(m[0] * 120 + m[1] * 100 + m[2] * 80), Math.round(m[5] * 120 + m[6] * 100 + m[7] * 80),
                Math.round(m[10] * 120 + m[11] * 100 + m[12] * 80)), shown(50, 30));
        bars[3].setProgress(50);
        near(BASE, shown(50, 30));
        // ✓ keeps hue and contrast in the base; a later slider starts from that base alone
        bars[3].setProgress(70);
        bars[1].setProgress(20);
        click(R.id.action_save_edit);
        // After saving hue 70 and contrast 20, the base holds their combined result.
        int kept = mainpage.baseBitmap.getPixel(50, 30);
        near(kept, shown(50, 30));
        click(R.id.btn_edit);
        ((SeekBar) page.findViewById(R.id.seekbar_brightness)).setProgress(110);
        // Brightness 110 is +10 per channel on the saved base alone; adding 0x0a0a0a to the packed
        // colour adds 10 to red, green and blue as long as none passes 255.
        near(kept + 0x0a0a0a, shown(50, 30));
    }

    @Test // ColorMatrices: null for no change, clamping, saturation's two slopes
    public void colourMatrixRules() {
        // Zero gives null, meaning no matrix to apply.
        assertNull(ColorMatrices.brightness(0));
        assertNull(ColorMatrices.saturation(0));
        assertNull(ColorMatrices.hue(0));
        // Brightness clamps at ±100, saturation at 100 and hue at 180, so larger inputs give equal
        // arrays.
        assertArrayEquals(ColorMatrices.brightness(100).getArray(), ColorMatrices.brightness(250).getArray(), 0);
        assertArrayEquals(ColorMatrices.brightness(-100).getArray(), ColorMatrices.brightness(-250).getArray(), 0);
        assertArrayEquals(ColorMatrices.saturation(100).getArray(), ColorMatrices.saturation(300).getArray(), 0);
        assertArrayEquals(ColorMatrices.hue(180).getArray(), ColorMatrices.hue(400).getArray(), 0);
        // saturation: +100 gives x = 4, -100 gives x = 0 (grey), so R' = lumR * (1 - x) + x
        float[] x = {4, 2.5f, 0.5f, 0};
        float[] v = {100, 50, -50, -100};
        for (int i = 0; i < 4; i++)
            assertEquals(0.3086f * (1 - x[i]) + x[i], ColorMatrices.saturation(v[i]).getArray()[0], 1e-4);
    }

    @Test // native brightness clamps; curve tables: identity, through their points, clamped; channel then rgb
    public void filterRulesAndNativeLibrary() {
        mainpage.baseBitmap = null; // loads the native library
        Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        b.setPixel(0, 0, Color.rgb(250, 5, 128));
        b.setPixel(1, 0, Color.rgb(0, 255, 30));
        new BrightnessSubFilter(30).process(b);
        // 250 + 30 clamps to 255, 5 becomes 35 and 128 becomes 158; the second pixel's 255 stays
        // 255.
        assertEquals(Color.rgb(255, 35, 158), b.getPixel(0, 0));
        assertEquals(Color.rgb(30, 255, 60), b.getPixel(1, 0));
        new BrightnessSubFilter(-40).process(b);
        // Then -40: 255 drops to 215, 35 clamps to 0 from -5, and 158 drops to 118.
        assertEquals(Color.rgb(215, 0, 118), b.getPixel(0, 0));
        assertEquals(Color.rgb(0, 215, 20), b.getPixel(1, 0));
        // Two points on the diagonal give slope 1 and tangents 1, so every entry equals its index.
        int[] lut = CurveInterpolator.buildLut(pts(0, 0, 255, 255));
        for (int i = 0; i < 256; i++) assertEquals(i, lut[i]);
        lut = CurveInterpolator.buildLut(pts(0, 0, 64, 100, 192, 180, 255, 255));
        assertEquals(100, lut[64]);
        assertEquals(180, lut[192]);
        // The table passes through the given points and never falls between them, since the
        // tangent limit stops overshoot.
        for (int i = 1; i < 256; i++) assertTrue(lut[i] >= lut[i - 1]);
        lut = CurveInterpolator.buildLut(pts(30, -20, 220, 300));
        // Below x 30 the first point's y of -20 holds, clamped to 0; above 220 the y of 300 clamps
        // to 255.
        assertEquals(0, lut[0]);
        assertEquals(0, lut[30]);
        assertEquals(255, lut[255]);
        // red 100 -> 128 by the red curve, then -> 200 by the rgb curve
        ToneCurveSubFilter curves = new ToneCurveSubFilter(pts(0, 0, 128, 200, 255, 255), pts(0, 0, 100, 128, 255, 255), null, null);
        // Green 128 has no curve of its own and is mapped by the rgb curve to 200 as well; blue 0
        // stays 0.
        assertEquals(Color.rgb(200, 200, 0), curves.process(one(Color.rgb(100, 128, 0))).getPixel(0, 0));
        // points given in falling x are sorted as whole points: (255,0),(0,255) inverts
        curves = new ToneCurveSubFilter(pts(255, 0, 0, 255), null, null, null);
        assertEquals(Color.rgb(255, 0, 255), curves.process(one(Color.rgb(0, 255, 0))).getPixel(0, 0));
    }

    @Test // size slider and colour bar reach the stroke; undo, redo; the check mark bakes it in
    public void brushDrawsInChosenSizeAndColourWithUndoRedo() throws Exception {
        open(R.id.btn_brush, 3, WHITE);
        ((SeekBar) page.findViewById(R.id.seekbar_brush_size)).setProgress(40);
        click(R.id.btn_brush_color);
        // The colour is read from the bar's drawing at 60% of its width.
        int colour = chooseColour(R.id.color_seek_bar, 0.6f);
        stroke();
        near(colour, layer());
        // The stroke lives on the brush layer, so the picture itself is still white until saved.
        assertEquals(WHITE, shown(50, 30));
        click(R.id.btn_brush_undo);
        // Undo empties the layer at the centre, and redo brings the stroke back.
        assertEquals(0, layer());
        click(R.id.btn_brush_redo);
        near(colour, layer());
        click(R.id.action_save_edit);
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        near(colour, shown(50, 30));
        // Saving bakes the stroke into the picture and returns to page 0; row 5 lies outside the
        // stroke.
        assertEquals(WHITE, shown(50, 5));
        int rows = 0;
        for (int y = 0; y < 60; y++) if (shown(50, y) != WHITE) rows++;
        // Brush size 40 is in screen pixels, so column 50 should have 40 divided by the picture's
        // scale coloured rows; with scale 4 that is 10, within 2.
        assertEquals(40 / at(0, 0)[2], rows, 2);
    }

    @Test // editor history: undo newest first, redo in order, a new edit clears redo
    public void undoIsNewestFirstAndANewEditClearsRedo() throws Exception {
        open(R.id.btn_brush, 3, WHITE);
        ((SeekBar) page.findViewById(R.id.seekbar_brush_size)).setProgress(30);
        // Two emoji and a stroke make three history steps; the preview starts with three children,
        // so the emoji bring it to five.
        page.photoEditor.addEmoji("A");
        page.photoEditor.addEmoji("B");
        stroke();
        // The first undo removes the newest step, the stroke, and leaves both emoji.
        click(R.id.btn_brush_undo);
        assertEquals(0, layer());
        assertEquals(5, pv.getChildCount());
        click(R.id.btn_brush_undo);
        assertEquals(4, pv.getChildCount());
        // The second undo drops B, leaving A as child 3.
        assertEquals("A", ((TextView) pv.getChildAt(3)).getText().toString());
        click(R.id.btn_brush_redo);
        assertEquals("B", ((TextView) pv.getChildAt(4)).getText().toString());
        click(R.id.btn_brush_redo);
        assertNotEquals(0, layer());
        click(R.id.btn_brush_undo);
        // A new edit after an undo empties the redo list, so the next redo leaves the stroke out
        // and the three emoji stay.
        page.photoEditor.addEmoji("C");
        click(R.id.btn_brush_redo);
        assertEquals(0, layer());
        assertEquals(6, pv.getChildCount());
    }

    @Test // emoji 7 a row; a tap adds one to the picture; cancel drops it
    public void emojiGridPutsEmojiOnPictureAndCancelDropsIt() throws Exception {
        open(R.id.btn_emoji, 4, WHITE);
        RecyclerView grid = page.findViewById(R.id.recycler_emoji);
        assertEquals(7, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Children 0 and 6 share a row and child 7 starts the next, showing seven per row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(6).getTop());
        assertTrue(grid.getChildAt(7).getTop() > grid.getChildAt(0).getTop());
        grid.getChildAt(2).performClick();
        assertEquals(4, pv.getChildCount());
        // The added view shows the emoji at the tapped grid position.
        assertEquals(com.fennonix.editor.PhotoEditor.getEmojis(page).get(2), ((TextView) pv.getChildAt(3)).getText().toString());
        click(R.id.action_cancel_edit);
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        // Cancel drops the emoji, leaving the three starting children and a white picture.
        assertEquals(3, pv.getChildCount());
        assertEquals(WHITE, shown(60, 30));
    }

    @Test // confirmed text in the chosen font and bar colour; a touched text takes later choices
    public void textInChosenFontAndColourRestyledWhenTouched() throws Exception {
        open(R.id.btn_add_text, 5, WHITE);
        // Font items 1 and 3 are expected to be Aller_Bd and ChunkFive, which the width checks
        // below confirm.
        item(R.id.recycler_font, 1).performClick();
        click(R.id.btn_add_color);
        int colour = chooseColour(R.id.add_text_color, 0.3f);
        click(R.id.btn_add_newtext);
        ((EditText) page.findViewById(R.id.edit_add_text)).setText("Hi");
        click(R.id.add_edit_text);
        TextView text = (TextView) pv.getChildAt(3);
        assertEquals("Hi", text.getText().toString());
        near(colour, text.getCurrentTextColor());
        float aller = width(text, "Aller_Bd.ttf"), chunk = width(text, "ChunkFive-Regular.otf");
        // The two fonts must differ by more than a pixel of width, so measuring "Hi" tells which
        // one the text uses.
        assertNotEquals(aller, chunk, 1);
        assertEquals(aller, text.getPaint().measureText("Hi"), 0.01);
        // Tapping the placed text selects it, so the next font and colour choices restyle it while
        // its words stay.
        tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        item(R.id.recycler_font, 3).performClick();
        assertEquals(chunk, text.getPaint().measureText("Hi"), 0.01);
        click(R.id.btn_add_color);
        int second = chooseColour(R.id.add_text_color, 0.8f);
        near(second, text.getCurrentTextColor());
        assertEquals("Hi", text.getText().toString());
        click(R.id.action_save_edit);
        // After saving, more than five picture pixels carry the second colour.
        assertTrue(count(second) > 5);
    }

    @Test // the picked picture lands on the photo, is dragged, and is baked where it was dropped
    public void pickedPictureGoesOnPhotoAndCanBeDragged() throws Exception {
        // The add-image card stays on page 0 and starts a pick; page 6 opens only once the picture
        // arrives.
        open(R.id.btn_add_image, 0, WHITE);
        AppDriver.pick(page, AppDriver.picture(20, 20, Color.BLUE));
        assertEquals(6, mainpage.viewPager.getCurrentItem());
        View image = pv.getChildAt(3);
        // dx is 20 picture pixels expressed in screen pixels, so the drag moves the picture 20
        // pixels right on the photo.
        float dx = 20 * at(0, 0)[2];
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 10 + dx, 10);
        touch(image, MotionEvent.ACTION_UP, 10 + dx, 10);
        assertEquals(dx, image.getTranslationX(), 0.01);
        click(R.id.action_save_edit);
        // After baking, picture pixel 70 is blue and 50 is white, showing that the drop position
        // was kept.
        assertEquals(Color.BLUE, shown(70, 30));
        assertEquals(WHITE, shown(50, 30));
    }

    @Test // each category's sheet lists its folder 5 a row; a tapped sticker is baked into the picture
    public void stickerCategoriesOpenTheirFolderAndTapAddsSticker() throws Exception {
        open(R.id.btn_sticker, 7, WHITE);
        int[] cards = {R.id.btn_beard, R.id.btn_mustache, R.id.btn_hair, R.id.btn_glass, R.id.btn_suit, R.id.btn_tatoo, R.id.btn_cap};
        String[] dirs = {"beards", "mustache", "hairs", "glass", "suit", "tatoo", "cap"};
        String[] titles = {"Beard", "Mustache", "Hair", "Glass", "Suit", "Tatoo", "Cap"};
        BeardFragment sheet = null;
        for (int i = 0; i < 7; i++) {
            // Each category first closes the previous sheet, so every sheet opens from a closed
            // state.
            if (sheet != null) sheet.getDialog().cancel();
            AppDriver.idle();
            // The first card is tapped twice in a row; the checks below still find a single
            // showing sheet under the tag.
            if (i == 0) page.findViewById(cards[i]).performClick(); // a quick double tap
            click(cards[i]);
            sheet = (BeardFragment) page.getSupportFragmentManager().findFragmentByTag("Beard_Fragment");
            assertTrue(sheet.getDialog().isShowing());
            assertEquals(titles[i], ((TextView) sheet.getDialog().findViewById(R.id.sticker_text)).getText().toString());
            RecyclerView rv = sheet.getDialog().findViewById(R.id.recycler_beard);
            assertEquals(5, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
            int files = page.getAssets().list(dirs[i]).length;
            assertTrue(files > 1);
            // Each sheet lists every file in its assets folder, and each folder holds more than
            // one.
            assertEquals(files, rv.getAdapter().getItemCount());
        }
        // The first sticker of the last sheet, Cap, is tapped, adding a fourth child to the
        // preview.
        item((RecyclerView) sheet.getDialog().findViewById(R.id.recycler_beard), 0).performClick();
        AppDriver.idle();
        assertEquals(4, pv.getChildCount());
        click(R.id.action_save_edit);
        // The saved picture's centre takes the sticker's colour at that point.
        near(Color.rgb(229, 57, 53), shown(50, 30));
    }
}
