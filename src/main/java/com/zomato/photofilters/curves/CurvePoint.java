package com.zomato.photofilters.curves;

/** A control point of a tone curve, both coordinates in 0-255. */
public class CurvePoint {
    /**
     * Mutable and passed around by reference; sorting a curve moves whole points and never changes
     * their values.
     */
    public float x;
    public float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
