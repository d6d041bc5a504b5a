/*
 * Logcat-backed Logger5 whose methods write at debug, info or warn level only when toConsole is
 * true and drop the message otherwise.
 */
package app.core;

import android.util.Log;

public class LogcatLogger implements Logger5 {

    @Override
    public void debug(String tag, String message, boolean toConsole) {
        if(toConsole){
            Log.d(tag, message);
        }
    }

    @Override
    public void info(String tag, String message, boolean toConsole) {
        if(toConsole){
            Log.i(tag, message);
        }
    }

    @Override
    public void warn(String tag, String message, boolean toConsole) {
        if(toConsole){
            Log.w(tag, message);
        }
    }
}
