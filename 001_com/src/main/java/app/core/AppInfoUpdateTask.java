package app.core;

/** The remote app info fetch's outcome (AppInfoTask). */
public class AppInfoUpdateTask {

    public interface Callback {
        void onSuccess(AdPosInfo info);

        void onFail();
    }
}
