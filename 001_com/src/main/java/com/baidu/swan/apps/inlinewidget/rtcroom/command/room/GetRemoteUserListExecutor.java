/*
 * Handles getRemoteUserList: the widget is asked for the remote users, each of which is converted
 * to JSON and collected as {"userList": [...]} in command.obj as the reply. The mock path for
 * cached commands returns an empty object without the key.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getRemoteUserList命令执行器
 */
public class GetRemoteUserListExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "getRemoteUserList";

    private static final String KEY_USER_LIST = "userList";

    @Override
    public void mockCachedCommandReturnValue(@NonNull ZeusPlugin.Command command) {
        // A cached command gets an empty JSONObject, so callers receive an object rather than a
        // null or stale payload.
        command.obj = new JSONObject();
    }

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        ArrayList<RtcRoomUserInfo> userList = mWidget.getRemoteUserList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array. Null users, and users whose toJSONObject returns null,
        // are skipped, so the array can be shorter than the list.
        if (userList != null) {
            for(RtcRoomUserInfo item: userList) {
                JSONObject userInfo = item == null ? null : item.toJSONObject();
                if (userInfo != null) {
                    jsonArray.put(userInfo);
                }
            }
        }
        // Any JSONException is swallowed, leaving the reply as an empty object.
        try {
            jsonObject.put(KEY_USER_LIST, jsonArray);
        } catch (JSONException e) {
        }

        // The reply overwrites the incoming payload and is logged afterwards.
        command.obj = jsonObject;
        printCommandLog(mWidget, command.what, command.obj + "", true);
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
