// Stand-in for the colour seek bar library's com.rtugeek.android.colorseekbar.ColorSeekBar: a hue bar
// that reports the colour under the finger.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    /** The bar's colour stops, evenly spaced from left to right. */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint();
    private final Paint markPaint = new Paint();
    private OnColorChangeListener listener;
    /**
     * Until the first touch no mark is drawn; the library always shows a thumb.
     */
    private float markX = -1;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** With wrap_content the bar is 30dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(getPaddingLeft(), 0, w - getPaddingRight(), 0,
                COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), bottom, barPaint);
        if (markX >= 0) {
            canvas.drawLine(markX, getPaddingTop(), markX, bottom, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a surrounding pager from taking the drag as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingRight() - left;
            float x = Math.max(0, Math.min(width, event.getX() - left));
            markX = left + x;
            invalidate();
            if (listener != null) {
                // Position is in pixels here, while the library reports a 0..max-position value.
                listener.onColorChangeListener((int) x, 0, colorAt(width > 0 ? x / width : 0));
            }
        }
        return true;
    }

    /** The gradient's colour at fraction t (0..1) of the bar, interpolated between its stops. */
    private static int colorAt(float t) {
        float f = t * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float s = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), s), mix(Color.green(a), Color.green(b), s),
                mix(Color.blue(a), Color.blue(b), s));
    }

    private static int mix(int a, int b, float s) {
        return Math.round(a + (b - a) * s);
    }

    public interface OnColorChangeListener {
        /**
         * @param position the touch position along the bar, in pixels from its left end
         * @param alphaPosition unused here (no alpha bar), always 0
         * @param color the colour at that position
         */
        void onColorChangeListener(int position, int alphaPosition, int color);
    }
}
