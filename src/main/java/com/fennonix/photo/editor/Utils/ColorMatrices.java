/*
 * Static factories for android.graphics.ColorMatrix adjustments. brightness, hue and saturation
 * clamp their input to a symmetric range and return null when the clamped value is zero, so
 * callers must treat null as "no change". tint does no clamping and never returns null.
 */
package com.fennonix.photo.editor.Utils;

import android.graphics.ColorMatrix;

public class ColorMatrices {

    /**
     * Limits value to the range from -max to max. For example, clamp(150, 100) gives 100 and
     * clamp(-250, 100) gives -100.
     */
    protected static float clamp(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    /**
     * Adds the clamped value to the translation column of R, G and B on the 0–255 channel scale,
     * so 40 lightens every pixel by 40. ColorMatrix uses only the first 20 entries, so the fifth
     * row here is ignored.
     */
    public static ColorMatrix brightness(float value) {
        value = clamp(value, 100);
        if (value == 0) {
            return null;
        }

        float[] mat = new float[]{
                1,0,0,0,value
                ,0,1,0,0,value
                ,0,0,1,0,value
                ,0,0,0,1,0
                ,0,0,0,0,1
        };
        return new ColorMatrix(mat);
    }

 public static ColorMatrix tint(float scale, int offset) {

        // The RGB channels are all scaled by scale and shifted by offset; alpha keeps its value. The
        // array holds 20 entries, the 4x5 form ColorMatrix expects.
        float[] mat = new float[]{
                scale, 0,    0,    0,    offset,
                0.0f, scale,  0.0f, 0.0f, offset,
                0.0f, 0.0f, scale,  0.0f, offset,
                0.0f, 0.0f, 0.0f, 1.0f, 0.f
        };

        return new ColorMatrix(mat);
    }
    /**
     * Takes degrees clamped to ±180 and converts them to radians, so 90 becomes π/2. It builds a
     * rotation around the luminance axis with weights 0.213, 0.715 and 0.072, and leaves alpha
     * alone.
     */
    public static ColorMatrix hue(float value) {
        value = clamp(value, 180) / 180 * (float) Math.PI;
        if (value == 0) {
            return null;
        }

        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]{
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };

        return new ColorMatrix(mat);
    }


    /**
     * Maps the clamped value to a factor x. A positive value rises three times as fast as a
     * negative one falls: 100 gives 4, 50 gives 2.5, and -100 gives 0. At x = 0 every channel
     * becomes the weighted gray lumR·R + lumG·G + lumB·B.
     */
    public static ColorMatrix saturation(float value) {
        value = clamp(value, 100);
        if (value == 0) {
            return null;
        }

        float x = 1 + ((value > 0) ? 3 * value / 100 : value / 100);
        float lumR = 0.3086f;
        float lumG = 0.6094f;
        float lumB = 0.0820f;
        float[] mat = new float[]{
                lumR * (1 - x) + x, lumG * (1 - x), lumB * (1 - x), 0, 0,
                lumR * (1 - x), lumG * (1 - x) + x, lumB * (1 - x), 0, 0,
                lumR * (1 - x), lumG * (1 - x), lumB * (1 - x) + x, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };

        return new ColorMatrix(mat);
    }
}
