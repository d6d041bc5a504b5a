package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

/**
 * Keeps a game launch's stage times (GameIntent.BundleStart names) in a bundle of the launch intent
 * (GameIntent.KEY_BUNDLE_START), where the auto-review's launch-duration report reads them.
 */
public class StartTraceRecorder {

    @SafeVarargs
    public static void record(Intent intent, String key, Pair<String, Long>... stages) {
        if (intent == null || key == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(key);
        if (bundle == null) {
            bundle = new Bundle();
        }
        for (Pair<String, Long> stage : stages) {
            if (stage != null && stage.first != null && stage.second != null) {
                bundle.putLong(stage.first, stage.second);
            }
        }
        intent.putExtra(key, bundle);
    }

    /** Takes the stages a new launch intent carries into the running one once the game view is shown. */
    public static void bindView(View view, Intent intent, Intent newIntent) {
        if (intent == null) {
            return;
        }
        String key = "game_intent_key_bundle_start";
        Bundle bundle = intent.getBundleExtra(key);
        if (bundle == null) {
            bundle = new Bundle();
        }
        Bundle fresh = newIntent != null ? newIntent.getBundleExtra(key) : null;
        if (fresh != null) {
            bundle.putAll(fresh);
        }
        intent.putExtra(key, bundle);
    }
}
