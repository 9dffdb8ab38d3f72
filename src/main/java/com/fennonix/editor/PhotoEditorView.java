/*
 * Stacks the picture, a brush layer and an empty frame view, all full size. After each layout it
 * shrinks the frame to the rect that the fit-centred picture actually occupies. The brush clips
 * its strokes to that frame, and PhotoEditor reads pictureRect to map this view's coordinates to
 * picture pixels when saving. Brush turns touches into Stroke paths only while drawing is on,
 * keeps them in draw order and pushes each one to its editor's history.
 */
package com.fennonix.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three own children: 0 the picture, 1 the brush layer, 2 a frame laid over the shown picture
 * (the brush clips to it). Views added by PhotoEditor follow from index 3, centred on the picture.
 */
public class PhotoEditorView extends FrameLayout {

    final ImageView source;
    final Brush brush;
    final View frame;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        brush = new Brush(context);
        frame = new View(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(brush, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }

    /** The picture's rect as shown, in this view's coordinates (empty before layout). */
    RectF pictureRect() {
        RectF r = new RectF();
        Drawable d = source.getDrawable();
        if (d != null) {
            r.set(d.getBounds());
            // The image matrix holds the fit-centre scale and offset, giving the rect inside the
            // ImageView; the offset then moves it into this view's coordinates.
            source.getImageMatrix().mapRect(r);
            r.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
        }
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super first lays the frame out at full size; the next lines then override that with the
        // picture's rect.
        super.onLayout(changed, left, top, right, bottom);
        RectF r = pictureRect();
        frame.layout(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** One brush stroke with its own paint. */
    static class Stroke extends Path {
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /** Records strokes from touches while drawing is on. */
    class Brush extends View {
        final List<Stroke> strokes = new ArrayList<>();
        /**
         * Set by PhotoEditor's constructor; in the shown code drawing is only switched on through
         * PhotoEditor, so the editor is present when a stroke starts.
         */
        PhotoEditor editor;
        boolean drawing;
        float size = 25;
        int color = Color.BLACK;
        int alpha = 255;
        private Stroke current;

        Brush(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Hides any part of a stroke that falls outside the shown picture.
            canvas.clipRect(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
            for (Stroke s : strokes)
                canvas.drawPath(s, s.paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Not consuming the event lets the gesture go elsewhere while drawing is off.
            if (!drawing)
                return false;
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each stroke gets its own paint snapshot, so later size, colour or opacity
                    // changes leave earlier strokes as they were drawn.
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStrokeWidth(size);
                    p.setColor(color);
                    p.setAlpha(alpha);
                    current = new Stroke(p);
                    current.moveTo(x, y);
                    // A zero-length segment makes a tap leave a round dot.
                    current.lineTo(x, y);
                    strokes.add(current);
                    editor.push(current);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null)
                        current.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    current = null;
                    break;
            }
            invalidate();
            return true;
        }
    }
}
