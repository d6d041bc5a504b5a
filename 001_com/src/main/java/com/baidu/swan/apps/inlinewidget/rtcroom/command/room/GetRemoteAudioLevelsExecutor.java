/*
 * Handles getRemoteAudioLevels: the widget is asked for remote audio levels, which are wrapped as
 * {"audioLevels": [...]} and stored in command.obj as the reply. The mock path for cached commands
 * returns an empty object without the key.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomAudioLevel;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getRemoteAudioLevels命令执行器
 */
public class GetRemoteAudioLevelsExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "getRemoteAudioLevels";

    private static final String KEY_USER_AUDIO_LEVELS = "audioLevels";

    @Override
    public void mockCachedCommandReturnValue(@NonNull ZeusPlugin.Command command) {
        // A cached command gets an empty JSONObject, so callers receive an object rather than a
        // null or stale payload.
        command.obj = new JSONObject();
    }

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        ArrayList<RtcRoomAudioLevel> audioLevelList = mWidget.getRemoteAudioLevels();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array. Null entries, and entries whose toJSONObject returns
        // null, are skipped, so three levels with one null give an array of length two.
        if (audioLevelList != null) {
            for(RtcRoomAudioLevel item: audioLevelList) {
                JSONObject audioLevel = item == null ? null : item.toJSONObject();
                if (audioLevel != null) {
                    jsonArray.put(audioLevel);
                }
            }
        }
        // Any JSONException is swallowed, leaving the reply as an empty object.
        try {
            jsonObject.put(KEY_USER_AUDIO_LEVELS, jsonArray);
        } catch (JSONException e) {
        }

        // The incoming payload is replaced by the reply, and it is logged afterwards, so the log
        // shows the result.
        command.obj = jsonObject;
        printCommandLog(mWidget, command.what, command.obj + "", true);
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
