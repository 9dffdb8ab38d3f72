/*
 * Draws the picture itself, fit-centred inside the padding, with a darkened surround, corner
 * handles and optional thirds guides over a crop frame held in picture pixels. Every draw and
 * touch first recomputes the picture-to-view mapping in place(), so a change of view size or
 * padding needs no extra call. A touch down picks a corner or the whole frame and snapshots the
 * frame. Each later move rebuilds the frame from that snapshot. Setting a bitmap or a mode refits
 * the frame, and getCroppedBitmap copies the framed pixels out.
 */
package com.fennonix.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its picture fit-centred with a crop frame over it. The frame is kept in picture pixels;
 * it moves by dragging inside it and resizes by dragging a corner, keeping the mode's ratio.
 */
public class CropImageView extends ImageView {

    /**
     * FREE and FIT_IMAGE both start with the picture's own ratio; only FREE lets a corner drag
     * change the ratio afterwards.
     */
    public enum CropMode {
        FREE(0), FIT_IMAGE(0), CIRCLE(1), SQUARE(1), RATIO_3_4(3f / 4), RATIO_4_3(4f / 3),
        RATIO_9_16(9f / 16), RATIO_16_9(16f / 9);

        // width / height; 0 means the picture's own ratio
        private final float r;

        CropMode(float r) {
            this.r = r;
        }
    }

    public enum ShowMode { SHOW_ALWAYS, NOT_SHOW }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bmp;
    private CropMode mode = CropMode.FREE;
    /**
     * Fraction of the largest fitting frame that fitFrame uses; a new value takes effect only at
     * the next setImageBitmap or setCropMode, so set it before them.
     */
    private float frameScale = 1f;
    /**
     * Corner handle radius in view pixels; it also sets the touch tolerance in hit and the minimum
     * frame side in resize.
     */
    private float handle;
    private boolean guides = true;
    private final RectF frame = new RectF();
    /**
     * The frame as it was at ACTION_DOWN; moves and resizes are computed from it, not from the
     * last move, so clamping never accumulates.
     */
    private final RectF start = new RectF();
    private final RectF viewFrame = new RectF();
    private final RectF viewImage = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path dim = new Path();
    // picture-to-view mapping: view = offset + picture * scale
    private float scale, ox, oy, downX, downY;
    // -1 nothing, 0..3 corners (top-left, top-right, bottom-right, bottom-left), 4 the whole frame
    private int grab = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 14 * dp();
    }

    private float dp() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // bmp must be set before fitFrame, which sizes the frame from it; every new bitmap, a
        // rotated one included, resets the frame.
        bmp = bm;
        super.setImageBitmap(bm);
        fitFrame();
    }

    public void setCropMode(CropMode m) {
        mode = m;
        fitFrame();
    }

    public void setInitialFrameScale(float s) {
        frameScale = s;
    }

    public void setHandleSizeInDp(int d) {
        handle = d * dp();
        invalidate();
    }

    public void setGuideShowMode(ShowMode m) {
        guides = m == ShowMode.SHOW_ALWAYS;
        invalidate();
    }

    public void rotateImage(RotateDegrees d) {
        if (bmp == null) return;
        Matrix m = new Matrix();
        m.postRotate(d == RotateDegrees.ROTATE_90D ? 90 : -90);
        // The rotated copy goes through setImageBitmap, so the frame is refitted rather than
        // rotated with the picture.
        setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true));
    }

    /** The picture's pixels inside the frame; for CIRCLE, transparent outside the circle. */
    public Bitmap getCroppedBitmap() {
        if (bmp == null) return null;
        // Rounds the frame to whole pixels and clips width and height to the picture's right and
        // bottom edges.
        int l = Math.max(0, Math.round(frame.left)), t = Math.max(0, Math.round(frame.top));
        int w = Math.min(Math.round(frame.width()), bmp.getWidth() - l);
        int h = Math.min(Math.round(frame.height()), bmp.getHeight() - t);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setDensity(bmp.getDensity());
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mode == CropMode.CIRCLE) {
            // For CIRCLE an opaque oval is drawn first; SRC_IN then keeps the picture only where
            // the oval is, leaving the corners transparent.
            c.drawOval(0, 0, w, h, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // Source and destination rects are the same size, so pixels copy one to one.
        c.drawBitmap(bmp, new Rect(l, t, l + w, t + h), new Rect(0, 0, w, h), p);
        return out;
    }

    private float ratio() {
        // Example: a 1200x800 picture in FREE gives 1.5, and RATIO_16_9 always gives 16/9 whatever
        // the picture.
        return mode.r > 0 ? mode.r : (float) bmp.getWidth() / bmp.getHeight();
    }

    // The largest frame of the mode's ratio inside the picture, scaled and centred.
    private void fitFrame() {
        if (bmp == null) return;
        float w = bmp.getWidth(), h = bmp.getHeight(), r = ratio();
        // Example: a 1200x800 picture in SQUARE with frameScale 0.75 gives fw = min(1200, 800) *
        // 0.75 = 600 and fh = 600, so the frame is (300, 100, 900, 700).
        float fw = Math.min(w, h * r) * frameScale, fh = fw / r;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    // Fit-centre mapping inside the padding; false while there is nothing to show.
    private boolean place() {
        if (bmp == null) return false;
        // Example: a 1080x1080 view without padding and a 1200x800 picture give scale = min(0.9,
        // 1.35) = 0.9, a 1080x720 picture, ox 0 and oy 180.
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(vw / bmp.getWidth(), vh / bmp.getHeight());
        ox = getPaddingLeft() + (vw - bmp.getWidth() * scale) / 2;
        oy = getPaddingTop() + (vh - bmp.getHeight() * scale) / 2;
        // Zero before the view has a size; callers then skip drawing and touch handling, which
        // also keeps them from dividing by scale.
        return scale > 0;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (!place()) return;
        viewImage.set(ox, oy, ox + bmp.getWidth() * scale, oy + bmp.getHeight() * scale);
        viewFrame.set(ox + frame.left * scale, oy + frame.top * scale,
                ox + frame.right * scale, oy + frame.bottom * scale);
        // The shared paint ends each draw in STROKE style, so fill is set again here.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        c.drawBitmap(bmp, null, viewImage, paint);

        dim.reset();
        // Even-odd fill darkens the picture rect minus the frame, or minus its oval for CIRCLE,
        // leaving the frame area clear.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(viewImage, Path.Direction.CW);
        if (mode == CropMode.CIRCLE) {
            dim.addOval(viewFrame, Path.Direction.CW);
        } else {
            dim.addRect(viewFrame, Path.Direction.CW);
        }
        paint.setColor(0xAA000000);
        c.drawPath(dim, paint);

        paint.setColor(Color.WHITE);
        // Filled handles at the four corners, in the same order that hit numbers them.
        c.drawCircle(viewFrame.left, viewFrame.top, handle, paint);
        c.drawCircle(viewFrame.right, viewFrame.top, handle, paint);
        c.drawCircle(viewFrame.right, viewFrame.bottom, handle, paint);
        c.drawCircle(viewFrame.left, viewFrame.bottom, handle, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp());
        if (guides) {
            // Lines at one and two thirds of the frame's width and height.
            for (int i = 1; i < 3; i++) {
                float x = viewFrame.left + viewFrame.width() * i / 3;
                float y = viewFrame.top + viewFrame.height() * i / 3;
                c.drawLine(x, viewFrame.top, x, viewFrame.bottom, paint);
                c.drawLine(viewFrame.left, y, viewFrame.right, y, paint);
            }
        }
        paint.setStrokeWidth(2 * dp());
        c.drawRect(viewFrame, paint);
        if (mode == CropMode.CIRCLE) c.drawOval(viewFrame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!place()) return false;
        // Converts the touch to picture pixels with the inverse of place()'s mapping.
        float x = (e.getX() - ox) / scale, y = (e.getY() - oy) / scale;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grab = hit(x, y);
                downX = x;
                downY = y;
                start.set(frame);
                // Returns false when the down misses the frame, so the gesture is left to other
                // views.
                return grab >= 0;
            case MotionEvent.ACTION_MOVE:
                if (grab == 4) {
                    // The offset is taken from the down point, not from the last event.
                    move(x - downX, y - downY);
                } else if (grab >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                grab = -1;
                break;
        }
        return true;
    }

    private int hit(float x, float y) {
        // Tolerance in picture pixels. Example: density 2 gives handle 28 and 32 more, so 60 view
        // pixels, which at scale 0.9 is about 66.7 picture pixels.
        float t = (handle + 16 * dp()) / scale;
        float[] xs = {frame.left, frame.right, frame.right, frame.left};
        float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
        // Corners are tested before the body, so a touch near a corner inside the frame resizes
        // rather than moves.
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= t && Math.abs(y - ys[i]) <= t) return i;
        }
        return frame.contains(x, y) ? 4 : -1;
    }

    private void move(float dx, float dy) {
        // Keeps the frame inside the picture. Example: start left 200 and right 1000 on a
        // 1200-wide picture clamp dx to [-200, 200].
        dx = Math.max(-start.left, Math.min(bmp.getWidth() - start.right, dx));
        dy = Math.max(-start.top, Math.min(bmp.getHeight() - start.bottom, dy));
        frame.set(start);
        frame.offset(dx, dy);
    }

    // Drags corner `grab` to (x, y); the opposite corner stays put.
    private void resize(float x, float y) {
        // grab 1 and 2 drag the right edge, grab 2 and 3 the bottom edge.
        boolean right = grab == 1 || grab == 2, bottom = grab >= 2;
        float ax = right ? start.left : start.right, ay = bottom ? start.top : start.bottom;
        // Room from the anchor to the picture's edge on the dragged side.
        float maxW = right ? bmp.getWidth() - ax : ax, maxH = bottom ? bmp.getHeight() - ay : ay;
        // Minimum side: four handle radii in view pixels, converted to picture pixels.
        float min = 4 * handle / scale;
        float nw = Math.max(min, right ? x - ax : ax - x), nh = Math.max(min, bottom ? y - ay : ay - y);
        if (mode == CropMode.FREE) {
            nw = Math.min(nw, maxW);
            nh = Math.min(nh, maxH);
        } else {
            float r = ratio();
            // Grows the short side to match the ratio. Example: SQUARE, anchor (1000, 800),
            // dragging top-left to (500, 600) gives 500x200, then 500x500, so the frame is (500,
            // 300, 1000, 800).
            if (nw / nh > r) nh = nw / r; else nw = nh * r;
            // Then shrinks to the width limit and, if still too tall, to the height limit, keeping
            // the ratio each time.
            if (nw > maxW) {
                nw = maxW;
                nh = nw / r;
            }
            if (nh > maxH) {
                nh = maxH;
                nw = nh * r;
            }
        }
        frame.set(right ? ax : ax - nw, bottom ? ay : ay - nh, right ? ax + nw : ax, bottom ? ay + nh : ay);
    }
}
