package app.core.v100800;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsThread;

/**
 * A card JsThread's messages: 1 creates the runtime, 4 the application, 2 attaches the app once the
 * view's fields are set (an error kept before then is delivered now), 11 marks a paused thread
 * invisible, 16 calls a framework function (name, args).
 */
public final class JsMessageHandler extends Handler {
    public final JsThread thread;

    public JsMessageHandler(JsThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                JsThread.createRuntime(thread);
                break;
            case 4:
                JsThread.createApplication(thread);
                break;
            case 2:
                Throwable pending = thread.pendingThrowable;
                if (pending != null) {
                    thread.pendingThrowable = null;
                    thread.handleJsException(pending, null, null);
                }
                if (thread.initState.get() == 1 && thread.appInfo != null) {
                    call("attachApp", new Object[]{thread.appInfo.getPackage()});
                }
                break;
            case 11:
                synchronized (thread.stateLock) {
                    thread.stateLock.visible = false;
                }
                break;
            case 16:
                Pair pair = (Pair) msg.obj;
                call((String) pair.first, (Object[]) pair.second);
                break;
            default:
                break;
        }
    }

    private void call(String name, Object[] args) {
        if (thread.jsRuntime == null) {
            return;
        }
        JSArray jsArray = new JSArray().fromList(args);
        try {
            ((JSEngine) thread.jsRuntime.engine).executeVoidFunction(name, jsArray);
        } catch (JavaScriptException e) {
            thread.handleJsException(e, name, jsArray.toString());
        }
    }
}
