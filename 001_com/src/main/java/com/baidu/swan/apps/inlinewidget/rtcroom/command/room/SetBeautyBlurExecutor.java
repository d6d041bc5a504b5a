/*
 * Handles the setBeautyBlur command for an inline RTC room widget: the payload is logged as text
 * and then passed to setBeautyBlur only when it is an Integer.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * setBeautyBlur命令执行器(美颜)
 */
public class SetBeautyBlurExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "setBeautyBlur";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        printCommandLog(mWidget, command.what, command.obj + "", true);

        // Only an Integer passes. A Long, Double, String or null payload is ignored, and the value
        // is forwarded without any range check here.
        if (command.obj instanceof Integer) {
            mWidget.setBeautyBlur((Integer) command.obj);
        }
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
