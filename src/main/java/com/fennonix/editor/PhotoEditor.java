/*
 * Drives editing on a PhotoEditorView built through Builder; the constructor also links the view's
 * brush back, so each new stroke is pushed into the same history. Emoji, text and images become
 * child views with a Mover touch listener and are added centred, then pushed to done. done and
 * undone hold those same view and Stroke objects, so undo and redo only shift the newest one
 * between the lists and remove or re-add it. saveAsBitmap renders the picture and every visible
 * layer at the picture's pixel size, then clears all edits.
 */
package com.fennonix.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonix.photo.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing engine over a PhotoEditorView: adds movable emoji, text and image views on the picture,
 * drives the brush, keeps the undo/redo history and bakes everything into a bitmap.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView view;
    /**
     * Applies to text only; emoji and images are always added unscalable.
     */
    private final boolean textScalable;
    /** Edits that stand (added views and strokes), oldest first, and the undone ones to redo. */
    private final List<Object> done = new ArrayList<>();
    private final List<Object> undone = new ArrayList<>();

    private PhotoEditor(Builder b) {
        context = b.context;
        view = b.view;
        textScalable = b.textScalable;
        // Brush.onTouchEvent pushes each new stroke through this link, so strokes share the
        // history with the added views.
        view.brush.editor = this;
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView view;
        private boolean textScalable;

        public Builder(Context context, PhotoEditorView view) {
            this.context = context;
            this.view = view;
        }

        public Builder setTextScalable(boolean scalable) {
            textScalable = scalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    public static List<String> getEmojis(Context context) {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        return Arrays.asList(context.getResources().getStringArray(R.array.photo_editor_emoji));
    }

    public void addEmoji(String emoji) {
        addTextView(Typeface.DEFAULT, emoji, Color.BLACK, 48);
    }

    public void addText(Typeface typeface, String text, int colour) {
        addTextView(typeface, text, colour, 30);
    }

    public void addImage(Bitmap bitmap) {
        if (bitmap == null)
            return;
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        add(image, false);
    }

    public void addDrawable(Drawable drawable) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        add(image, false);
    }

    public void editText(View textView, Typeface typeface, String text, int colour) {
        // findViewById also matches the view itself, so this works on the TextView that
        // addTextView makes as well as on a layout holding one with that id.
        TextView t = textView.findViewById(R.id.tvPhotoEditorText);
        t.setTypeface(typeface);
        t.setText(text);
        t.setTextColor(colour);
    }

    private void addTextView(Typeface typeface, String text, int colour, float sizeSp) {
        TextView t = new TextView(context);
        // Gives the view the id that editText looks up.
        t.setId(R.id.tvPhotoEditorText);
        t.setTextSize(sizeSp);
        editText(t, typeface, text, colour);
        add(t, textScalable);
    }

    private void add(View v, boolean scalable) {
        // Each view gets its own Mover, which keeps that view's drag and pinch state.
        v.setOnTouchListener(new Mover(scalable));
        view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        push(v);
    }

    void push(Object edit) {
        // Any new edit drops the redo history.
        done.add(edit);
        undone.clear();
    }

    public void setBrushDrawingMode(boolean on) {
        view.brush.drawing = on;
    }

    public void setBrushSize(float size) {
        view.brush.size = size;
        view.brush.drawing = true;
    }

    public void setBrushColor(int color) {
        view.brush.color = color;
        view.brush.drawing = true;
    }

    /** Sets the brush opacity, in percent. */
    public void setOpacity(int opacity) {
        // Integer maths: 50 gives 127 and 100 gives 255.
        view.brush.alpha = opacity * 255 / 100;
    }

    public void undo() {
        move(done, undone, false);
    }

    public void redo() {
        move(undone, done, true);
    }

    /**
     * Takes the newest edit from one list and appends it to the other. restore re-adds that view
     * or stroke, otherwise it is removed. Does nothing when from is empty.
     */
    private void move(List<Object> from, List<Object> to, boolean restore) {
        if (from.isEmpty())
            return;
        Object edit = from.remove(from.size() - 1);
        to.add(edit);
        if (edit instanceof View) {
            if (restore)
                view.addView((View) edit);
            else
                view.removeView((View) edit);
        } else {
            if (restore)
                view.brush.strokes.add((PhotoEditorView.Stroke) edit);
            else
                view.brush.strokes.remove(edit);
            view.brush.invalidate();
        }
    }

    public void clearAllViews() {
        // Children 0 to 2 are the view's own picture, brush and frame, so only the added views are
        // removed.
        view.removeViews(3, view.getChildCount() - 3);
        view.brush.strokes.clear();
        view.brush.invalidate();
        done.clear();
        undone.clear();
    }

    /** Number of edits (added views and strokes) that stand. */
    public int getEditState() {
        return done.size();
    }

    /**
     * Draws the picture with the strokes and added views as shown into a bitmap of the picture's
     * pixel size, clears them, and hands the bitmap over before returning.
     */
    public void saveAsBitmap(OnSaveBitmap callback) {
        Bitmap out;
        try {
            // A drawable that is missing or is not a BitmapDrawable throws here and is reported
            // through onFailure.
            Bitmap src = ((BitmapDrawable) view.source.getDrawable()).getBitmap();
            out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(src, 0, 0, null);
            RectF r = view.pictureRect();
            if (!r.isEmpty()) {
                // Maps view coordinates onto picture pixels. Example: a 2000x1000 picture shown in
                // a 1000x500 rect at (40, 100) gives scale 2 and offset (-40, -100), so view point
                // (540, 350) lands at pixel (1000, 500).
                canvas.scale(out.getWidth() / r.width(), out.getHeight() / r.height());
                canvas.translate(-r.left, -r.top);
                // Starts at 1 because the picture was already drawn above at full resolution; the
                // brush layer, the frame and the added views follow in stacking order.
                for (int i = 1; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    if (child.getVisibility() != View.VISIBLE)
                        continue;
                    canvas.save();
                    // Translating to the child's position and then concatenating its matrix
                    // repeats how the parent places it, including Mover's translation and scale.
                    canvas.translate(child.getLeft(), child.getTop());
                    canvas.concat(child.getMatrix());
                    child.draw(canvas);
                    canvas.restore();
                }
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // Reached only when drawing succeeded; a failure leaves the edits in place.
        clearAllViews();
        callback.onBitmapReady(out);
    }

    /** Moves an added view with one finger and, if scalable, scales it with two. */
    private static class Mover implements View.OnTouchListener {
        private final boolean scalable;
        private float lastX, lastY, startSpan, startScale;

        Mover(boolean scalable) {
            this.scalable = scalable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view moves under the finger;
                    // view-relative ones would shift with each translation.
                    lastX = e.getRawX();
                    lastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pinch starts from the span between the first two pointers and the view's
                    // current scale.
                    startSpan = span(e);
                    startScale = v.getScaleX();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Continues the drag from a finger that stays down, so the view doesn't jump
                    // when one lifts.
                    int keep = e.getActionIndex() == 0 ? 1 : 0;
                    lastX = e.getRawX(keep);
                    lastY = e.getRawY(keep);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (e.getPointerCount() > 1) {
                        if (scalable && startSpan > 0) {
                            // Example: start scale 1 and a span going from 100 to 150 pixels give
                            // 1.5. The startSpan check avoids dividing by zero when two fingers
                            // land on the same spot.
                            float s = startScale * span(e) / startSpan;
                            v.setScaleX(s);
                            v.setScaleY(s);
                        }
                    } else {
                        // One finger drags the view by the change since the last event.
                        v.setTranslationX(v.getTranslationX() + e.getRawX() - lastX);
                        v.setTranslationY(v.getTranslationY() + e.getRawY() - lastY);
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                    }
                    break;
            }
            return true;
        }

        private static float span(MotionEvent e) {
            return (float) Math.hypot(e.getRawX(0) - e.getRawX(1), e.getRawY(0) - e.getRawY(1));
        }
    }
}
