/*
 * Handles the enterRoom command: a JSON payload is turned into a login model, the room is entered
 * only if the model is valid, and 1 or 0 is written back as the command's return value. A separate
 * mock path computes the same return value without touching any widget. The token is masked in the
 * log.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * enterRoom命令的执行器
 */
public class EnterRoomExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    public static final String COMMAND_NAME = "enterRoom";

    /**
     * JSON keys read from the payload. A missing string key becomes "" through optString, and a
     * missing userId becomes -1.
     */
    private static final String TOKEN = "token";
    private static final String ROOM_NAME = "roomName";
    private static final String DISPLAY_NAME = "displayName";
    private static final String USER_ID = "userId";
    private static final String RTC_APPID = "rtcAppId";

    /**
     * Computes the return value for a cached command from the same model and validity check as
     * executeCommand, but never calls the widget. A non-JSONObject payload leaves ret as it was.
     */
    @Override
    public void mockCachedCommandReturnValue(@NonNull ZeusPlugin.Command command) {
        if (command.obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)command.obj;
            RtcRoomLoginModel infoModel = new RtcRoomLoginModel(
                    jsonObject.optString(ROOM_NAME),
                    jsonObject.optLong(USER_ID, -1),
                    jsonObject.optString(DISPLAY_NAME),
                    jsonObject.optString(RTC_APPID),
                    jsonObject.optString(TOKEN)
            );
            boolean isValid = infoModel.isValid();
            command.ret = isValid ? 1 : 0;
        }
    }

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // The payload is logged through maskToken, so the real token never reaches the log.
        printCommandLog(mWidget, command.what, maskToken(command.obj), true);

        if (command.obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)command.obj;
            RtcRoomLoginModel infoModel = new RtcRoomLoginModel(
                    jsonObject.optString(ROOM_NAME),
                    jsonObject.optLong(USER_ID, -1),
                    jsonObject.optString(DISPLAY_NAME),
                    jsonObject.optString(RTC_APPID),
                    jsonObject.optString(TOKEN)
            );
            final boolean isValid = infoModel.isValid();
            // The widget is told to enter only with a valid model. An invalid one still sets ret
            // to 0, so the caller learns of the failure.
            if (isValid) {
                mWidget.enterRoom(infoModel);
            }
            command.ret = isValid ? 1 : 0;
        }

        // Logs the outcome after ret is set. For a non-JSONObject payload, ret keeps whatever
        // value it already had.
        printCommandLog(mWidget, command.what, "result: " + command.ret, true);
    }

    /**
     * 日志中隐藏token
     */
    private static String maskToken(Object obj) {
        // The token is replaced in a copy made by reparsing the payload's text, so the command's
        // own object keeps the real token for enterRoom. If reparsing fails, an empty string is
        // returned rather than the unmasked text. A payload without a token, or one that is not
        // JSON, is logged as-is, and null becomes "null".
        if (obj instanceof JSONObject && ((JSONObject) obj).has(TOKEN)) {
            try {
                JSONObject copy = new JSONObject(obj.toString());
                copy.put(TOKEN, "***");
                return copy.toString();
            } catch (JSONException e) {
                return "";
            }
        }
        return obj + "";
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
