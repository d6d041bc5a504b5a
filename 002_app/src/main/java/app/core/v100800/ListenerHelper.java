package app.core.v100800;

import android.content.Context;

/**
 * The listener side of one colour state (ColorConfigData.listenerHelper); nothing reads it beyond construction.
 */
public final class ListenerHelper {
    public final Context context;
    public final ColorConfigData colorConfig;
    public final boolean sessionBased;

    public ListenerHelper(Context context, ColorConfigData colorConfig, boolean sessionBased) {
        this.context = context;
        this.colorConfig = colorConfig;
        this.sessionBased = sessionBased;
    }
}
