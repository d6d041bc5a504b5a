package app.shared.core;

import android.app.Application;
import android.content.Context;

/** The base of the application's init jobs (see com.nearme.instant.jlc.Job). */
public class JobSupport {

    /** An init job: made with the application and its base context, then run once. */
    public abstract static class JobBase implements Runnable {
        protected final Application app;
        protected final Context context;

        public JobBase(Application app, Context context) {
            this.app = app;
            this.context = context;
        }
    }
}
