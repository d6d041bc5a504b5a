package org.brivirel.bridge;

/** Receives what an inspector session of the JS engine sends out. */
public interface JSInspectorDelegate {
    /** A protocol message for the debugger. */
    void onResponse(JSInspector inspector, String message);

    /** The engine stopped at a breakpoint; messages must keep flowing until quit is called. */
    void runMessageLoopOnPause(JSInspector inspector);

    void quitMessageLoopOnPause(JSInspector inspector);
}
