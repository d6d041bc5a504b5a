/*
 * Request event listener that ignores every event and reports that no request needs extras.
 * Subclasses can override the request-level callbacks: start, success, failure, cancel and final
 * stage. The stage-level callbacks, onRelease and requiresExtras are final and stay empty.
 */
package app.core.v100800;

import java.util.Map;

public class NoOpLogListener implements RequestEventListener {
    @Override
    public final void onRelease(String str) {
    }

    @Override
    public final boolean requiresExtras(String str) {
        // Returning false tells callers this listener never needs extra data for any request.
        return false;
    }

    @Override
    public void onRequestSuccess(PipelineRequest pipelineRequest, String str, boolean z) {
    }

    @Override
    public void onRequestFailure(PipelineRequest pipelineRequest, String str, Throwable th, boolean z) {
    }

    @Override
    public void onRequestStart(PipelineRequest pipelineRequest, Object obj, String str, boolean z) {
    }

    @Override
    public final void onStageSuccess(String str, String str2, Map map) {
    }

    @Override
    public final void onStageStart(String str, String str2) {
    }

    @Override
    public final void onStageEvent(String str, String str2) {
    }

    @Override
    public final void onStageFailure(String str, String str2, Throwable th, Map map) {
    }

    @Override
    public void onRequestCancel(String str) {
    }

    @Override
    public void onFinalStageReached(String str, String str2, boolean z) {
    }
}
