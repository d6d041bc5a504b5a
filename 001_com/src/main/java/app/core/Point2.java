/*
 * Mutable pair of int coordinates; the no-argument constructor leaves both at 0.
 */
package app.core;

public class Point2 {
    public int xCoord;
    public int yCoord;

    public Point2() {
    }

    public Point2(int x, int y) {
        xCoord = x;
        yCoord = y;
    }
}
