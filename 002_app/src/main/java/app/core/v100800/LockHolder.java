/*
 * Shares one DefaultLock, created at class load, through a static field.
 */
package app.core.v100800;

public abstract class LockHolder {
    public static final DefaultLock lock = new DefaultLock();
}
