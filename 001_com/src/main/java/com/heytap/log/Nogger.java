package com.heytap.log;

/**
 * A Logger a caller keeps for itself (HLog keeps the shared one), with the level calls on it.
 */
public class Nogger extends Logger {

    public void checkUploadForCdn() {
        checkMultiUploadForCdnSilent(null, null);
    }

    public void v(String tag, String msg, boolean showConsole) {
        if (getSimpleLog() != null) getSimpleLog().v(tag, msg, showConsole);
    }

    public void d(String tag, String msg, boolean showConsole) {
        if (getSimpleLog() != null) getSimpleLog().d(tag, msg, showConsole);
    }

    public void i(String tag, String msg, boolean showConsole) {
        if (getSimpleLog() != null) getSimpleLog().i(tag, msg, showConsole);
    }

    public void w(String tag, String msg, boolean showConsole) {
        if (getSimpleLog() != null) getSimpleLog().w(tag, msg, showConsole);
    }

    public void e(String tag, String msg, boolean showConsole) {
        if (getSimpleLog() != null) getSimpleLog().e(tag, msg, showConsole);
    }
}
