package org.brivirel.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.volume: the media volume as a fraction of its maximum (0 to 1), set and read on the media
 * stream, and a monitor told of each change the system broadcasts. The key value is chosen here (the
 * JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Volume.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Volume.ACTION_SET_MEDIA_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Volume.ACTION_GET_MEDIA_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Volume.ACTION_REGISTER_MONITOR, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Volume.ACTION_UNREGISTER_MONITOR, mode = Extension.Mode.ASYNC)
        })
public class Volume extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.volume";
    public static final String ACTION_SET_MEDIA_VALUE = "setMediaValue";
    public static final String ACTION_GET_MEDIA_VALUE = "getMediaValue";
    public static final String ACTION_REGISTER_MONITOR = "registerVolumeMonitor";
    public static final String ACTION_UNREGISTER_MONITOR = "unRegisterVolumeMonitor";
    public static final String PARAM_VALUE = "value";
    /** The system's broadcast of a stream's volume change (AudioManager.VOLUME_CHANGED_ACTION, hidden). */
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    static Response valueResponse(Context context) throws JSONException {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        JSONObject result = new JSONObject();
        result.put(PARAM_VALUE, max == 0 ? 0 : (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max);
        return new Response(result);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        switch (request.getAction()) {
            case ACTION_GET_MEDIA_VALUE:
                request.getCallback().callback(valueResponse(context));
                return Response.SUCCESS;
            case ACTION_SET_MEDIA_VALUE:
                double value = request.getJSONParams().getDouble(PARAM_VALUE);
                if (value < 0 || value > 1) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "value must lie in [0, 1]"));
                    return Response.SUCCESS;
                }
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(value * max), 0);
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case ACTION_REGISTER_MONITOR:
                putCallbackContext(new MonitorContext(context, request));
                return Response.SUCCESS;
            case ACTION_UNREGISTER_MONITOR:
                removeCallbackContext(ACTION_REGISTER_MONITOR);
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** Answers the monitor with the media volume after each change of the media stream. */
    private class MonitorContext extends CallbackContext {
        private final Context context;
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    runCallbackContext(ACTION_REGISTER_MONITOR, 0, null);
                }
            }
        };

        MonitorContext(Context context, Request request) {
            super(Volume.this, ACTION_REGISTER_MONITOR, request, false);
            this.context = context;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            context.unregisterReceiver(receiver);
        }

        @Override
        public void callback(int what, Object obj) {
            try {
                getRequest().getCallback().callback(valueResponse(context));
            } catch (JSONException e) {
                getRequest().getCallback().callback(Response.ERROR);
            }
        }
    }
}
