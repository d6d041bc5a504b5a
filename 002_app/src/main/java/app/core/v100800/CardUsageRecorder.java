package app.core.v100800;

import android.content.Context;

/** Records when a card package was last used (a card view is destroyed); the store name is chosen here. */
public final class CardUsageRecorder implements Runnable {
    public static final String PREFS_NAME = "card_usage";
    public final Context context;
    public final String pkg;
    public final long time;

    public CardUsageRecorder(Context context, String pkg, long time) {
        this.context = context;
        this.pkg = pkg;
        this.time = time;
    }

    @Override
    public void run() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(pkg, time).apply();
    }
}
