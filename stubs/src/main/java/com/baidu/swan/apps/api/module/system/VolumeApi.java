// Stand-in for com.baidu.swan.apps.api.module.system.VolumeApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The media volume as 0..1 of the music stream's range; set\n// takes "value" in 0..1 (202 outside it).
package com.baidu.swan.apps.api.module.system;

import android.content.Context;
import android.media.AudioManager;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class VolumeApi extends AbsSystemApi {

    public VolumeApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getMediaVolume() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SwanApiResult result = new SwanApiResult(0);
        result.putData("value", max <= 0 ? 0d : (double) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max);
        return result;
    }

    public SwanApiResult setMediaVolume(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        double value = parsed.second.optDouble("value", -1);
        if (!(value >= 0 && value <= 1)) {
            return new SwanApiResult(202, "value must be in 0..1");
        }
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(value * max), 0);
        return new SwanApiResult(0);
    }
}
