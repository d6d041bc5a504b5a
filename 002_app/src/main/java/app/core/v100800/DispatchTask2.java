/*
 * Runnable that runs one of two deferred jobs chosen by taskId, casting the untyped owner, holder,
 * event and message fields to whatever that job needs. Job 0 writes an encoded image into a
 * DiskImageCache. After the write, whether or not it throws, it drops the staging-area entry and
 * closes the image. Any other id evaluates a debug request's message as script in the JS engine
 * and sends the result back as a JSON response.
 */
package app.core.v100800;

import android.util.Log;

import org.brivirel.bridge.JSEngine;

public final class DispatchTask2 implements Runnable {
    public final Object holder;
    public final Object message;
    public final Object owner;
    public final int taskId;
    public final Object event;

    public DispatchTask2(Object obj, PageRenderer holder, Object obj2, Object obj3, int i) {
        this.taskId = i;
        this.owner = obj;
        this.holder = holder;
        this.event = obj2;
        this.message = obj3;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                Object obj = this.event;
                Object message2 = this.message;
                DiskImageCache cache = (DiskImageCache) this.owner;
                try {
                    DiskImageCache.write(cache, (MediaSource2) obj, (EncodedImage) message2);
                } catch (Throwable th) {
                    // Cleanup runs before the rethrow, so the staging entry is replaced and the
                    // image closed even when the write fails.
                    cache.stagingArea.replaceIfSame((MediaSource2) obj, (EncodedImage) message2);
                    EncodedImage.closeSafely((EncodedImage) message2);
                    throw th;
                }
                cache.stagingArea.replaceIfSame((MediaSource2) obj, (EncodedImage) message2);
                EncodedImage.closeSafely((EncodedImage) message2);
                return;
            default:
                JsCardContext jsCardContext = (JsCardContext) ((PageRenderer) this.holder);
                JSEngine jSEngine = (JSEngine) jsCardContext.host.runtime.engine;
                String message3 = ((DebugRequest) this.event).getParameter("message");
                Log.d("CDPSocketHandler", "message = " + message3);
                // The message is prefixed with an assignment and evaluated. A null result throws
                // instead of sending a response.
                Object executeScript = jSEngine.executeScript("v = " + message3);
                if (executeScript == null) {
                    throw new IllegalStateException("related value not exists.");
                }
                String result = executeScript.toString();
                DebugLogger.debug("result = ", result, "CDPSocketHandler");
                DebugResponder.respond((DebugResponse) this.message, RequestBody.create(result, "application/json"));
                return;
        }
    }
}
