/*
 * Links each frame to its caller, forming a chain of frames.
 */
package app.core.v100800;

public interface StackFrame {
   StackFrame getCallerFrame();
}
