package org.brivirel.features.audio;

import static org.brivirel.bridge.Extension.Access.READ;
import static org.brivirel.bridge.Extension.Access.WRITE;
import static org.brivirel.bridge.Extension.Mode.ASYNC;
import static org.brivirel.bridge.Extension.Mode.CALLBACK;
import static org.brivirel.bridge.Extension.Mode.SYNC;
import static org.brivirel.bridge.Extension.Type.ATTRIBUTE;
import static org.brivirel.bridge.Extension.Type.EVENT;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import app.core.v100800.AudioPlaybackController;
import app.core.v100800.DispatchAdapter;
import app.core.v100800.HandlerThreadCompat;
import app.core.v100800.MediaAudioStreamType;
import app.core.v100800.RecommendServicesTask;

import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = Audio.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "play", mode = ASYNC),
                @ActionAnnotation(name = "pause", mode = ASYNC),
                @ActionAnnotation(name = "stop", mode = ASYNC),
                @ActionAnnotation(name = "getPlayState", mode = ASYNC),
                @ActionAnnotation(name = "__getSrc", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "src"),
                @ActionAnnotation(name = "__setSrc", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "src"),
                @ActionAnnotation(name = "__getAutoplay", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "autoplay"),
                @ActionAnnotation(name = "__setAutoplay", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "autoplay"),
                @ActionAnnotation(name = "__getCurrentTime", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "currentTime"),
                @ActionAnnotation(name = "__setCurrentTime", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "currentTime"),
                @ActionAnnotation(name = "__getDuration", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "duration"),
                @ActionAnnotation(name = "__getLoop", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "loop"),
                @ActionAnnotation(name = "__setLoop", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "loop"),
                @ActionAnnotation(name = "__getVolume", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "volume"),
                @ActionAnnotation(name = "__setVolume", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "volume"),
                @ActionAnnotation(name = "__getMuted", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "muted"),
                @ActionAnnotation(name = "__setMuted", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "muted"),
                @ActionAnnotation(name = "__getNotificationVisible", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "notificationVisible"),
                @ActionAnnotation(name = "__setNotificationVisible", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "notificationVisible"),
                @ActionAnnotation(name = "__getTitle", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "title"),
                @ActionAnnotation(name = "__setTitle", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "title"),
                @ActionAnnotation(name = "__getArtist", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "artist"),
                @ActionAnnotation(name = "__setArtist", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "artist"),
                @ActionAnnotation(name = "__getCover", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "cover"),
                @ActionAnnotation(name = "__setCover", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "cover"),
                @ActionAnnotation(name = "__setPlaySpeed", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "playSpeed"),
                @ActionAnnotation(name = "__getPlaySpeed", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "playSpeed"),
                @ActionAnnotation(name = "__onplay", mode = CALLBACK, type = EVENT, alias = "onplay"),
                @ActionAnnotation(name = "__onpause", mode = CALLBACK, type = EVENT, alias = "onpause"),
                @ActionAnnotation(name = "__onloadeddata", mode = CALLBACK, type = EVENT, alias = "onloadeddata"),
                @ActionAnnotation(name = "__onended", mode = CALLBACK, type = EVENT, alias = "onended"),
                @ActionAnnotation(name = "__ondurationchange", mode = CALLBACK, type = EVENT, alias = "ondurationchange"),
                @ActionAnnotation(name = "__onerror", mode = CALLBACK, type = EVENT, alias = "onerror"),
                @ActionAnnotation(name = "__ontimeupdate", mode = CALLBACK, type = EVENT, alias = "ontimeupdate"),
                @ActionAnnotation(name = "__onstop", mode = CALLBACK, type = EVENT, alias = "onstop"),
                @ActionAnnotation(name = "__getStreamType", mode = SYNC, type = ATTRIBUTE, access = READ, alias = "streamType"),
                @ActionAnnotation(name = "__setStreamType", mode = SYNC, type = ATTRIBUTE, access = WRITE, alias = "streamType"),
                @ActionAnnotation(name = "__onprevious", mode = CALLBACK, type = EVENT, alias = "onprevious"),
                @ActionAnnotation(name = "__onnext", mode = CALLBACK, type = EVENT, alias = "onnext")
        })
public class Audio extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.audio";

    /** Guards the controller's callback slots. */
    public final Object a_3 = new Object();
    public AudioPlaybackController b;
    /** Type 3 of HandlerThreadCompat: message 1 plays, 2 pauses, 3 activates the session. */
    public Handler handler;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** autoplay */
    public Response a() {
        return new Response(b.autoplay);
    }

    /** loop */
    public Response b() {
        return new Response(b.loop);
    }

    /** src, as the app gave it */
    public Response c() {
        return new Response(src == null ? "" : src);
    }

    private String src;

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (b == null) {
            b = new AudioPlaybackController(request.getNativeInterface().getActivity().getApplicationContext(),
                    request.getApplicationContext().getPackage());
            b.audioIdentitySelector = new MediaAudioStreamType(this);
            handler = new HandlerThreadCompat(this, Looper.getMainLooper(), 3);
            handler.sendEmptyMessage(3);
        }
        String action = request.getAction();
        if (action.startsWith("__on")) {
            // A page that drops its listener sends the event again without a valid callback.
            if (request.getCallback().isValid()) {
                putCallbackContext(new RecommendServicesTask(this, this, request));
            } else {
                removeCallbackContext(action);
            }
            return Response.SUCCESS;
        }
        switch (action) {
            case "play":
                handler.sendEmptyMessage(1);
                break;
            case "pause":
                handler.sendEmptyMessage(2);
                break;
            case "stop":
                b.stop();
                break;
            case "getPlayState":
                new DispatchAdapter(0, request, this).onCallState(new String[]{"stop", "play", "pause"}[b.playState]);
                return Response.SUCCESS;
            case "__getSrc":
                return c();
            case "__setSrc":
                src = param(request);
                // An internal:// uri or a package path plays its file; other uris (http) as given.
                Uri file = request.getApplicationContext().getUnderlyingUri(src);
                b.setSrc(src.isEmpty() ? null : file != null ? file : Uri.parse(src));
                break;
            case "__getAutoplay":
                return a();
            case "__setAutoplay":
                b.autoplay = Boolean.parseBoolean(param(request));
                break;
            case "__getCurrentTime":
                return new Response(b.getCurrentPosition() / 1000.0f);
            case "__setCurrentTime":
                b.seekTo((long) (Float.parseFloat(param(request)) * 1000));
                break;
            case "__getDuration":
                return new Response(b.getDuration() < 0 ? -1.0f : b.getDuration() / 1000.0f);
            case "__getLoop":
                return b();
            case "__setLoop":
                b.setLoop(Boolean.parseBoolean(param(request)));
                break;
            case "__getVolume":
                return new Response(b.getVolume());
            case "__setVolume":
                b.setVolume(Float.parseFloat(param(request)), b.muted);
                break;
            case "__getMuted":
                return new Response(b.muted);
            case "__setMuted":
                b.setVolume(b.volume, Boolean.parseBoolean(param(request)));
                break;
            case "__getNotificationVisible":
                return new Response(b.notificationVisible);
            case "__setNotificationVisible":
                b.setNotificationVisible(Boolean.parseBoolean(param(request)));
                break;
            case "__getTitle":
                return meta(MediaMetadataCompat.METADATA_KEY_TITLE);
            case "__setTitle":
                b.setMeta(MediaMetadataCompat.METADATA_KEY_TITLE, param(request));
                break;
            case "__getArtist":
                return meta(MediaMetadataCompat.METADATA_KEY_ARTIST);
            case "__setArtist":
                b.setMeta(MediaMetadataCompat.METADATA_KEY_ARTIST, param(request));
                break;
            case "__getCover":
                return meta(MediaMetadataCompat.METADATA_KEY_ART_URI);
            case "__setCover":
                b.setMeta(MediaMetadataCompat.METADATA_KEY_ART_URI, param(request));
                break;
            case "__getPlaySpeed":
                return new Response(b.speed);
            case "__setPlaySpeed":
                b.speed = Float.parseFloat(param(request));
                break;
            case "__getStreamType":
                return new Response(b.streamType == AudioManager.STREAM_VOICE_CALL ? "voicecall" : "music");
            case "__setStreamType":
                b.streamType = "voicecall".equals(param(request))
                        ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
                break;
            default:
                return Response.NO_ACTION;
        }
        if (!action.startsWith("__")) {
            request.getCallback().callback(Response.SUCCESS);
        }
        return Response.SUCCESS;
    }

    /** A setter's value: the "value" field of its JSON params. */
    private static String param(Request request) throws Exception {
        return request.getJSONParams().optString("value");
    }

    private Response meta(String key) {
        MediaMetadataCompat metadata = b.host.getMetadata();
        String value = metadata == null ? null : metadata.getString(key);
        return new Response(value == null ? "" : value);
    }
}
