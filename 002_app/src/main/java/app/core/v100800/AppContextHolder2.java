/*
 * Holds the given Application and AppSettings, plus a CallbackList built around this holder;
 * super(0) passes a fixed zero to BaseHolder.
 */
package app.core.v100800;

import android.app.Application;

public final class AppContextHolder2 extends BaseHolder{
    public final Application application;

    public final AppSettings settings;

    public final CallbackList callbacks;

    public AppContextHolder2(Application application, AppSettings settings) {
        super(0);
        this.callbacks = new CallbackList(0, this);
        this.application = application;
        this.settings = settings;
    }
}
