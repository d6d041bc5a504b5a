// Stand-in for the card render engine's RenderHandler (the engine is a renderer and is not rebuilt here): called members only.
// The engine's render thread handler; with no engine it handles no message.
package app.instant.engine.v100800;

import android.os.Handler;
import android.os.Looper;

public class RenderHandler extends Handler {
    public RenderHandler(Looper looper) {
        super(looper);
    }
}
