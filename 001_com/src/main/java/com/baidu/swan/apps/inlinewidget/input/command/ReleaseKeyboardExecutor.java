/*
 * Executor for the releasekeyboard command: it logs the command's what code, then calls release on
 * the inline input widget, and reads none of the command's arguments.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * 关闭键盘逻辑
 */
public class ReleaseKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull SwanInlineInputWidget inlineInputWidget) {
        // No extra log detail is passed, because this executor uses none of the command's
        // arguments.
        printCommandLog(inlineInputWidget, command.what, null, false);
        inlineInputWidget.release();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return "releasekeyboard";
    }
}
