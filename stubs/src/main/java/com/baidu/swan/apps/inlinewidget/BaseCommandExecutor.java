// Stand-in for com.baidu.swan.apps.inlinewidget.BaseCommandExecutor of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. One executor handles one kernel command
// by name for a widget; printCommandLog writes the command to the log.
package com.baidu.swan.apps.inlinewidget;

import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public abstract class BaseCommandExecutor<W extends IInlineWidget> {
    private static final String TAG = "InlineCommand";

    public abstract void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull W widget);

    @NonNull
    public abstract String getCommandName();

    public void mockCachedCommandReturnValue(@NonNull ZeusPlugin.Command command) {
    }

    protected void printCommandLog(@NonNull W widget, String what, String msg, boolean info) {
        String line = widget.getClass().getSimpleName() + " command " + what + (msg == null ? "" : ": " + msg);
        if (info) {
            Log.i(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }
}
