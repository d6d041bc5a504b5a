/*
 * Contract for objects that can be started and stopped without arguments.
 */
package app.core.v100800;

public interface Startable {
    void start();

    void stop();
}
