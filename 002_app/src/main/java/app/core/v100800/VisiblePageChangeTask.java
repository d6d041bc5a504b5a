/*
 * Runnable that reports a page's visibility change to the script engine by calling the
 * changeVisiblePage function with the page index and the visibility flag. It records the call name
 * and the flag on the JsThread before invoking it, and it sends script errors to the thread's
 * handler. A trace section is opened before the call and always closed in the finally block.
 */
package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.common.a_2;
import org.brivirel.render.jsruntime.JsThread;

public final class VisiblePageChangeTask implements Runnable {
    public final JsThread thread;
    public final boolean visible;
    public final int pageIndex;

    public VisiblePageChangeTask(int i, JsThread jsThread, boolean z) {
        this.thread = jsThread;
        this.visible = z;
        this.pageIndex = i;
    }

    @Override
    public final void run() {
        boolean z = this.visible;
        int i = this.pageIndex;
        JsThread jsThread = this.thread;
        // getClass() serves only as a null check, so a null thread fails before tracing starts.
        jsThread.getClass();
        try {
            try {
                a_2 cardTrace = a_2.a_3;
                cardTrace.getClass();
                a_2.a("changeVisiblePage:" + z);
                JSArray jSArray = new JSArray();
                // Arguments are pushed in order: page index first, then visibility.
                jSArray.push(i);
                jSArray.push(z);
                // These are set before the call, so they remain set even if the script throws.
                jsThread.z = "changeVisiblePage";
                jsThread.A = z;
                ((JSEngine) jsThread.n.c).executeVoidFunction("changeVisiblePage", jSArray);
            } catch (JavaScriptException e) {
                // Only JavaScriptException is handled here; other exceptions propagate after the
                // trace is closed.
                jsThread.m(e, "changeVisiblePage", null);
            }
        } finally {
            a_2 cardTrace2 = a_2.a_3;
            cardTrace2.getClass();
            a_2.b();
        }
    }
}
