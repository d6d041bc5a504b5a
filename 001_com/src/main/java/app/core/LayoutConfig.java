/*
 * Plain mutable holder for a mode, label and optional flag, plus an inner bounds record whose
 * minimum width and height start at the largest int.
 */
package app.core;

public class LayoutConfig {
    public int mode;
    public String label;
    public Bounds bounds = new Bounds();
    public Boolean flag;
    public static final int UNSET = -1;
    public static final int INITIAL = 0;
    public static final int INVALID = -1;
    public static final boolean ENABLED = true;


    public class Bounds {
        public int left, top, right, bottom;
        public int minWidth = Integer.MAX_VALUE;
        public int minHeight = Integer.MAX_VALUE;
    }
}
