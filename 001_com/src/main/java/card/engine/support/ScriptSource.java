package card.engine.support;

import android.content.Context;

/**
 * Stands in for the absent card engine's script source: the asset path of the engine's card
 * script ("app/card.js"), which the tree does not ship; it only keeps the context and the path.
 */
public class ScriptSource {
    private final Context mContext;
    private final String mPath;

    public ScriptSource(Context context, String path) {
        mContext = context;
        mPath = path;
    }
}
