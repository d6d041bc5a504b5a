package card.engine.support;

import android.content.Context;

/**
 * Stands in for the absent card engine's runtime manager: it keeps the context and the platform
 * id it is set up with.
 */
public final class CardRuntimeManager {
    private static final CardRuntimeManager INSTANCE = new CardRuntimeManager();

    private volatile Context mContext;
    private volatile String mPlatform;

    public static CardRuntimeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String platform) {
        mContext = context;
        mPlatform = platform;
    }
}
