// Stand-in for the card render engine's history object of a card's JS (back, push, replace, clear go to the engine's router, which is not rebuilt here): they do nothing.
package app.core.v100800;

import android.content.Context;

import org.brivirel.bridge.JavaVoidCallback;

public class HistoryBridge {
    public final Context context;
    public final JsEngineHolder runtime;
    public final JavaVoidCallback backMethod = args -> { };
    public final JavaVoidCallback pushMethod = args -> { };
    public final JavaVoidCallback replaceMethod = args -> { };
    public final JavaVoidCallback clearMethod = args -> { };

    public HistoryBridge(Context context, JsEngineHolder runtime) {
        this.context = context;
        this.runtime = runtime;
    }
}
