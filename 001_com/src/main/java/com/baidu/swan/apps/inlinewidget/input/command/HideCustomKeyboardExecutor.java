/*
 * Executor for the hidekeyboard command on an inline input widget: it logs the command's what
 * code, then calls postHideKeyboard on the widget, and reads none of the command's arguments.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * 隐藏自定义键盘逻辑
 */
public class HideCustomKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull SwanInlineInputWidget inlineInputWidget) {
        // Logging comes before the widget call, so the entry is written even if that call throws.
        printCommandLog(inlineInputWidget, command.what, null, false);
        inlineInputWidget.postHideKeyboard();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return "hidekeyboard";
    }
}
