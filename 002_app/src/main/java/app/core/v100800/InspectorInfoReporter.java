package app.core.v100800;

/** Sends the inspector's info to the debugger; the answer is what sendPost returns. */
public interface InspectorInfoReporter {
    String sendPost() throws Exception;
}
