/*
 * Host-side logging facade with levels from verbose to wtf. Each level takes a tag and a message,
 * and can also take a Throwable. Every method returns an int.
 */
package com.nearme.play.facade;

/**
 * minigame core part -- > host app. minigame core主动调用宿主App.
 */
public interface ILogger extends IFacade {
    
    /**
     * Shared tag prefix constant that implementers and callers can read.
     */
    public static final String SDK_TAG = "MINIGAME-";
    
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    /**
     * Overload with a throwable and no message; wtf has the same form.
     */
    int w(String tag, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int wtf(String tag, String msg);

    int wtf(String tag, String msg, Throwable tr);

    int wtf(String tag, Throwable tr);
}
