/*
 * Executor for the showsoftkeyboard command: it reads the keyboard type from arg1, logs it as
 * Type:<n>, and passes it to postShowKeyboard on the inline input widget.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * 显示自定义键盘逻辑
 */
public class ShowCustomKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull SwanInlineInputWidget inlineInputWidget) {
        // arg1 is forwarded as is; nothing here checks it against the keyboard popup's TYPE_
        // constants.
        int keyboardType = command.arg1;
        printCommandLog(inlineInputWidget, command.what, "Type:" + keyboardType, false);
        inlineInputWidget.postShowKeyboard(keyboardType);
    }

    @NonNull
    @Override
    public String getCommandName() {
        return "showsoftkeyboard";
    }
}
