/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package app.core.v100800;

public interface ActionCallback {
    void run();
}
