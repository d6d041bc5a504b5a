package app.core.v100800;

import android.util.Log;

import java.util.Map;

/** Reports each card render's outcome: one log line with the card, its page and url, the result and the load timings. */
public final class RenderReporter {
    public static final RenderReporter INSTANCE = new RenderReporter();

    public static RenderReporter getInstance() {
        return INSTANCE;
    }

    public void onRenderResult(String card, String pkg, String pagePath, String url, boolean success, int errorCode,
            String message, Map timings) {
        Log.i("RenderReporter", card + " " + pkg + pagePath + " (" + url + ") "
                + (success ? "rendered" : "failed " + errorCode + ": " + message) + " " + timings);
    }
}
