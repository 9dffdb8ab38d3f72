package com.zomato.photofilters.curves;

/**
 * Builds lookup tables from curve points with a monotone cubic (Fritsch-Carlson) spline.
 */
public class CurveInterpolator {

    /**
     * Points must be sorted by x with distinct x values. Inputs left of the first point or right
     * of the last take that point's y. Returns 256 entries in 0-255.
     */
    public static int[] buildLut(CurvePoint[] p) {
        // One point gives a flat table of its y; an empty array throws at p[0] below.
        int n = p.length;
        float[] m = new float[n];
        if (n > 1) {
            float[] s = new float[n - 1];
            for (int k = 0; k < n - 1; k++) {
                // Slope of each segment; distinct x values keep the divisor non-zero.
                s[k] = (p[k + 1].y - p[k].y) / (p[k + 1].x - p[k].x);
            }
            // End points have only one neighbouring segment, so they take that segment's slope.
            m[0] = s[0];
            m[n - 1] = s[n - 2];
            for (int k = 1; k < n - 1; k++) {
                // At a peak, a valley or a flat stretch the tangent is 0, so the curve does not
                // pass the point.
                m[k] = s[k - 1] * s[k] <= 0 ? 0 : (s[k - 1] + s[k]) / 2;
            }
            // Limit the tangents so the curve does not overshoot between points.
            for (int k = 0; k < n - 1; k++) {
                if (s[k] == 0) {
                    m[k] = 0;
                    m[k + 1] = 0;
                } else {
                    float a = m[k] / s[k], b = m[k + 1] / s[k], h = a * a + b * b;
                    // h above 9 means the tangent pair lies outside radius 3; scaling by 3/sqrt(h)
                    // puts it back on it. Example: a = b = 3 gives h = 18, t ≈ 0.707, and both
                    // become about 2.12 times s[k].
                    if (h > 9) {
                        float t = 3 / (float) Math.sqrt(h);
                        m[k] = t * a * s[k];
                        m[k + 1] = t * b * s[k];
                    }
                }
            }
        }
        int[] lut = new int[256];
        int k = 0;
        for (int i = 0; i < 256; i++) {
            float y;
            if (i <= p[0].x) {
                y = p[0].y;
            } else if (i >= p[n - 1].x) {
                y = p[n - 1].y;
            } else {
                while (i > p[k + 1].x) k++;
                // Cubic Hermite form on segment k, with t running from 0 at p[k] to 1 at p[k + 1].
                float h = p[k + 1].x - p[k].x, t = (i - p[k].x) / h, t2 = t * t, t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * p[k].y + (t3 - 2 * t2 + t) * h * m[k]
                        + (3 * t2 - 2 * t3) * p[k + 1].y + (t3 - t2) * h * m[k + 1];
            }
            // Rounded and clamped, so a point with y -20 gives 0 and one with y 300 gives 255.
            lut[i] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return lut;
    }
}
