package org.brivirel.webviewfeature.audio;

import android.net.Uri;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;

/**
 * The web runtime's system.audio: createInnerAudioContext gives the page an AudioPlayer2 instance;
 * the other actions act on the instance the request names. Its actions are registered in
 * WebFeatureMetaDataSet.
 */
@WebFeatureExtensionAnnotation(name = Audio.FEATURE_NAME, actions = {
        @ActionAnnotation(name = Audio.ACTION_CREATE, mode = Extension.Mode.SYNC)})
public class Audio extends WebCallbackHybridFeature {
    public static final String FEATURE_NAME = "system.audio";
    public static final String ACTION_CREATE = "createInnerAudioContext";

    /** setInnerAudioOption's mixWithOther, given to every context made after it. */
    private boolean mixWithOther = true;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_CREATE.equals(action)) {
            AudioPlayer2 player = new AudioPlayer2(request.getApplicationContext().getContext(), false);
            player.setMixWithOther(mixWithOther);
            return new Response(InstanceManager.getInstance().createInstance(null, player));
        }
        if ("setInnerAudioOption".equals(action)) {
            mixWithOther = request.getJSONParams().optBoolean("mixWithOther", true);
            request.getCallback().callback(Response.SUCCESS);
            return Response.SUCCESS;
        }
        AudioPlayer2 player = (AudioPlayer2) InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (player == null) {
            Response none = new Response(Response.CODE_ILLEGAL_ARGUMENT, "no audio context " + request.getInstanceId());
            if (getInvocationMode(request) != Extension.Mode.SYNC) {
                request.getCallback().callback(none);
            }
            return none;
        }
        if (action.startsWith("on") || action.startsWith("off")) {
            listen(request, player, action.startsWith("on") ? action.substring(2) : action.substring(3),
                    action.startsWith("on"));
            return Response.SUCCESS;
        }
        String value = action.startsWith("__set") ? request.getJSONParams().optString("value") : null;
        switch (action) {
            case "play":
                player.play();
                break;
            case "pause":
                player.pause();
                break;
            case "stop":
                player.stop();
                break;
            case "seek":
                player.seek((long) (request.getJSONParams().optDouble("position") * 1000));
                break;
            case "destroy":
                // Releasing the instance stops the player and drops its queued work.
                InstanceManager.getInstance().removeInstance(request.getInstanceId());
                break;
            case "__getSrc":
                return new Response(player.getTargetUri() == null ? "" : player.getTargetUri().toString());
            case "__setSrc": {
                Uri file = request.getApplicationContext().getUnderlyingUri(value);
                player.setSrc(value.isEmpty() ? null : file != null ? file : Uri.parse(value));
                return Response.SUCCESS;
            }
            case "__getStartTime":
                return new Response(player.getStartTime() / 1000);
            case "__setStartTime":
                player.setStartTime((long) (Double.parseDouble(value) * 1000));
                return Response.SUCCESS;
            case "__getAutoplay":
                return new Response(player.getAutoPlay());
            case "__setAutoplay":
                player.setAutoPlay(Boolean.parseBoolean(value));
                return Response.SUCCESS;
            case "__getLoop":
                return new Response(player.getLoop());
            case "__setLoop":
                player.setLoop(Boolean.parseBoolean(value));
                return Response.SUCCESS;
            case "__getVolume":
                return new Response(player.getVolume());
            case "__setVolume":
                player.setVolume(Float.parseFloat(value));
                return Response.SUCCESS;
            case "__getDuration":
                return new Response(player.getDuration() < 0 ? 0 : player.getDuration() / 1000);
            case "__getCurrentTime":
                return new Response(player.getCurrentTime() / 1000f);
            case "__getPaused":
                return new Response(player.isPaused());
            case "__getBuffered":
                // AudioPlayer2 keeps no buffered range.
                return new Response(0);
            default:
                return Response.NO_ACTION;
        }
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    /**
     * on<Event> binds the page's callback as the instance's listener for it, off<Event> unbinds it.
     * Each instance and event has its own context, so two contexts keep their own listeners.
     */
    private void listen(Request request, AudioPlayer2 player, String event, boolean on) {
        String key = event + "#" + request.getInstanceId();
        if (!on) {
            removeCallbackContext(key);
            request.getCallback().callback(Response.SUCCESS);
            return;
        }
        CallbackContext context = new CallbackContext(this, key, request, false) {
            @Override
            public void callback(int what, Object obj) {
                getRequest().getCallback().callback(Response.SUCCESS);
            }

            @Override
            public void onDestroy() {
                bind(player, event, null);
            }
        };
        putCallbackContext(context);
        bind(player, event, () -> runCallbackContext(key, 0, null));
    }

    private static void bind(AudioPlayer2 player, String event, Runnable r) {
        switch (event) {
            case "Canplay":
                player.setOnCanplayListener(r == null ? null : r::run);
                break;
            case "Ended":
                player.setOnEndedListener(r == null ? null : r::run);
                break;
            case "Error":
                player.setOnErrorListener(r == null ? null : code -> r.run());
                break;
            case "Pause":
                player.setOnPauseListener(r == null ? null : r::run);
                break;
            case "Play":
                player.setOnPlayListener(r == null ? null : r::run);
                break;
            case "Seeked":
                player.setOnSeekListener(r == null ? null : r::run);
                break;
            case "Seeking":
                player.setOnSeekingListener(r == null ? null : r::run);
                break;
            case "Stop":
                player.setOnStopListener(r == null ? null : r::run);
                break;
            case "TimeUpdate":
                player.setOnTimeUpdateListener(r == null ? null : r::run);
                break;
            case "Waiting":
                player.setOnWaitingListener(r == null ? null : r::run);
                break;
            default:
                break;
        }
    }
}
