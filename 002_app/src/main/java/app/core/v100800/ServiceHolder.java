/*
 * Interface fields are implicitly public static final, so this single DefaultHostBridge is shared
 * by all users of the interface.
 */
package app.core.v100800;

public interface ServiceHolder {
    DefaultHostBridge instance = new DefaultHostBridge();
}
