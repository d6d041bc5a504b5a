/*
 * Executor for the pageScrollBack command: it logs the command's what code, then calls
 * postScrollBack on the inline input widget, and reads no command arguments.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ScrollBackExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {
    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull SwanInlineInputWidget inlineInputWidget) {
        printCommandLog(inlineInputWidget, command.what, null, false);
        inlineInputWidget.postScrollBack();
    }

    @NonNull
    @Override
    public String getCommandName() {
        // This name is mixed case, unlike the lowercase keyboard command names in this package.
        return "pageScrollBack";
    }
}
