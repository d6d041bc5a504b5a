// Stand-in for com.baidu.pyramid.runtime.multiprocess.Initer of Baidu's Pyramid component framework
// (no registry serves it): called members only; remembers the application the process started with.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;

public final class Initer {
    private static volatile Application application;

    private Initer() {
    }

    public static void onApplicationattachBaseContext(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }
}
