/*
 * Base for request callbacks with empty start, error and finish hooks, so subclasses override only
 * what they need; NO_OP is a shared instance.
 */
package app.core.v100800;

import java.io.IOException;

public abstract class ResponseCallback {
    public static final NoOpResponseCallback NO_OP = new NoOpResponseCallback();

    public void onStart(final ExchangeCodecFactory call) {
    }

    public void onError(final ExchangeCodecFactory call, final IOException exception) {
    }

    public void onFinish() {
    }
}
