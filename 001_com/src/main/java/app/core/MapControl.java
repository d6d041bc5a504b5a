package app.core;

/**
 * One control (an icon fixed over the map) of the controls property. In position, -1 means an
 * edge that is not given and Integer.MAX_VALUE a size that is not given.
 */
public class MapControl {
    public int customId = -1;
    public String iconPath;
    public boolean clickable = true;
    public final Position position = new Position();

    public static class Position {
        public int left = -1;
        public int top = -1;
        public int right = -1;
        public int bottom = -1;
        public int width = Integer.MAX_VALUE;
        public int height = Integer.MAX_VALUE;
    }
}
