/*
 * Mutable double-precision point with a shared pool of 64 instances. Callers take instances from
 * POOL, reset x and y themselves, and hand them back through recycleInstance.
 */
package app.core.v100800;

public final class PointD extends CopyableState
{
    public static final ObjectPool POOL = ObjectPool.create(64, new PointD());
    public double x = 0.0;
    public double y = 0.0;

    static {
        // Sets the pool's replenish fraction to one half during class setup.
        POOL.replenishPercentage = 0.5F;
    }

    public static void recycleInstance(final PointD point) {
        POOL.recycle(point);
    }
    
    @Override
    public final CopyableState copy() {
        // Returns a new point at the origin rather than one holding this point's coordinates.
        return new PointD();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MPPointD, x: ");
        sb.append(this.x);
        sb.append(", y: ");
        sb.append(this.y);
        return sb.toString();
    }
}
