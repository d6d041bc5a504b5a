/*
 * Executor for the pageScrollUp command: it unpacks four integer arguments, converts two of them
 * from dp to pixels, logs all four, and passes them to the widget's postScrollUp.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ScrollUpExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {
    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull SwanInlineInputWidget inlineInputWidget) {
        // top (arg1) and keyboardHeight (arg3) are passed on unconverted, while input height
        // (arg2) and cursor spacing (arg4) go through dp2px. The log line therefore shows the
        // converted values for those two.
        int top = command.arg1;
        int height = SwanAppUIUtils.dp2px(command.arg2);
        int keyboardHeight = command.arg3;
        int cursorSpacing = SwanAppUIUtils.dp2px(command.arg4);
        printCommandLog(inlineInputWidget, command.what,
                "(top, inputHeight, keyboardHeight, cursorSpacing) " + top + ", " + height + ", " + keyboardHeight
                        + ", " + cursorSpacing, false);

        inlineInputWidget.postScrollUp(top, height, keyboardHeight, cursorSpacing);
    }

    @NonNull
    @Override
    public String getCommandName() {
        return "pageScrollUp";
    }
}
