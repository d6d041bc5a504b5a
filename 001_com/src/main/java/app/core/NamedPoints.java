package app.core;

import android.graphics.PointF;

/**
 * A name paired with an optional array of points.
 */
public class NamedPoints {

    /** Name identifier for this point set */
    public String name;
    
    /** Points of this set */
    public PointF[] points;


    /**
     * The points stay null with this constructor.
     */
    public NamedPoints(String str) {
        this.name = str;
    }


    /**
     * The array is stored as given, so later changes by the caller show through.
     */
    public NamedPoints(String str, PointF[] pointFArr) {
        this.name = str;
        this.points = pointFArr;
    }

}
