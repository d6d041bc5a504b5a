/*
 * Holds a mutable integer point with value equality, and scales it by a double factor, returning a
 * new point each time without changing this one.
 */
package app.core;

public class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        super();
        this.x = x;
        this.y = y;
    }

    /**
     * Each coordinate is divided and then cast to int, which truncates toward zero. For example,
     * (7,-7) divided by 2 gives (3,-3). A zero coordinate stays 0 without being divided.
     */
    public IntPoint divide(double s) {
        return new IntPoint(x != 0 ? (int) (x / s) : 0, y != 0 ? (int) (y / s) : 0);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public IntPoint multiply(double s) {
        return new IntPoint(x != 0 ? (int) (x * s) : 0, y != 0 ? (int) (y * s) : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntPoint intPoint = (IntPoint) o;

        if (x != intPoint.x) return false;
        return y == intPoint.y;

    }

    @Override
    public int hashCode() {
        // Combines the coordinates as 31*x+y, so (1,2) hashes to 33. This stays consistent with
        // equals, which compares both fields.
        int result = x;
        result = 31 * result + y;
        return result;
    }

    @Override
    public String toString() {
        return "Point(" + x + '/' + y + ')';
    }
}
