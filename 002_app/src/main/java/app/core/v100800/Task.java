/*
 * Unit of work with a single no-argument run that returns nothing.
 */
package app.core.v100800;

public interface Task {
   void run();
}
