package app.core.v100800;

import org.brivirel.bridge.Response;

/** Hands the Wi-Fi scan results to the caller that asked for them. */
public final class WifiScanRunner {
    public final ResultCallback callback;

    public WifiScanRunner(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResponse(Response response);
    }
}
