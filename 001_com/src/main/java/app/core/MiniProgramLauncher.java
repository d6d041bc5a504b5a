package app.core;

/**
 * Opens a mini program of another platform (the menu bar's WeChat mini program entry) for a user
 * id and a page path; a failure is reported through the callback.
 */
public interface MiniProgramLauncher {

    void launch(String miniUserId, String path, LaunchCallback callback);

    interface LaunchCallback {
        void onFail(int errorCode, String errorMsg);
    }
}
