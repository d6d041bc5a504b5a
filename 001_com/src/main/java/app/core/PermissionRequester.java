package app.core;

/**
 * Runtime permission requests a game activity makes under request code 1536: the activity hands
 * the system's answer to the ResultCallback set on it.
 */
public class PermissionRequester {

    private PermissionRequester() {
    }

    public interface ResultCallback {

        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
