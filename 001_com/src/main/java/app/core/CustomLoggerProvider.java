package app.core;

import android.content.Context;

/** The host's log for messages that apps write through nearme.logger, served as "CustomLoggerProvider". */
public interface CustomLoggerProvider {
    /** Switches the log on from the page shown in the given activity (null when it has none). */
    void setOn(Context context);

    void log(String packageName, String message);
}
