package c.d.a;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.d.d;
import com.zomato.photofilters.imageprocessors.d.e;
import com.zomato.photofilters.imageprocessors.d.f;

import java.util.ArrayList;
import java.util.List;

import vendor.photo.filters.curves.CurvePoint;

/** The filter pack shown in the filter list. */
public class a_2 {

    public static List<Filter> i(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", new d(30)));
        filters.add(new Filter("Warm", new e(null, curve(128, 150), null, curve(128, 106))));
        filters.add(new Filter("Cool", new e(null, curve(128, 106), null, curve(128, 150))));
        filters.add(new Filter("Fade", new e(new CurvePoint[]{
                new CurvePoint(0, 40), new CurvePoint(128, 136), new CurvePoint(255, 235)},
                null, null, null)));
        filters.add(new Filter("Vignette", new f(context, 160)));
        return filters;
    }

    // A curve from black to white that passes through (x, y).
    private static CurvePoint[] curve(float x, float y) {
        return new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(x, y), new CurvePoint(255, 255)};
    }
}
