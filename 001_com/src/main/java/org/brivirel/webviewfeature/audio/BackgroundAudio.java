/*
 * Exposes background audio playback to web pages as a bridge feature. Each request names an
 * action; invokeInner first makes sure one player exists for the calling package, then either
 * hands a control step to a main-looper handler or registers an event callback. Most control
 * actions reply success at once and leave the player work to the handler, which drops a
 * still-queued message of the same type. The state query instead replies from the handler. Event
 * registrations become AudioCallbackContext objects that install themselves as the matching player
 * listener; the play, pause and stop events each have two names sharing one listener slot, tracked
 * in sharedContexts under syncLock.
 */
package org.brivirel.webviewfeature.audio;

import app.core.AudioManagerDescriptor;

import android.content.Context;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackContextHolder;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.runtime.HapEngine;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The schema lists the long-named actions, their parameters and the keys of the state result. The
 * extension annotation also declares the short play, pause, seek, stop and on* names. Control
 * actions run in ASYNC mode and event names in CALLBACK mode.
 */
@FeatureSchema(actions = {@APISchema(api = BackgroundAudio.ACTION_STOP_BACKGROUND_AUDIO),
        @APISchema(api = BackgroundAudio.ACTION_SEEK_BACKGROUND_AUDIO, objectParam = @ParamSchema(param = BackgroundAudio.POSITION_KEY)),
        @APISchema(api = BackgroundAudio.ACTION_PLAY_BACKGROUND_AUDIO, objectParam = {@ParamSchema(param = BackgroundAudio.DATA_URL_KEY), @ParamSchema(param = BackgroundAudio.TITLE_KEY), @ParamSchema(param = BackgroundAudio.COVER_IMG_URL_KEY)}), @APISchema(api = BackgroundAudio.ACTION_PAUSE_BACKGROUND_AUDIO),
        @APISchema(api = BackgroundAudio.EVENT_STOP_BACKGROUND_AUDIO), @APISchema(api = BackgroundAudio.EVENT_PAUSE_BACKGROUND_AUDIO), @APISchema(api = BackgroundAudio.EVENT_PLAY_BACKGROUND_AUDIO),
        @APISchema(api = BackgroundAudio.ACTION_GET_PLAYER_STATE, successValue = {BackgroundAudio.DURATION_KEY, BackgroundAudio.CURRENT_POSITION_KEY, BackgroundAudio.STATUS_KEY, BackgroundAudio.DATA_URL_KEY}),
        @APISchema(api = BackgroundAudio.ACTION_GET_MANAGER)})
@WebFeatureExtensionAnnotation(actions = {
        @ActionAnnotation(name = BackgroundAudio.ACTION_STOP_BACKGROUND_AUDIO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_SEEK_BACKGROUND_AUDIO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_PLAY_BACKGROUND_AUDIO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_PAUSE_BACKGROUND_AUDIO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_GET_PLAYER_STATE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_GET_MANAGER, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.EVENT_STOP_BACKGROUND_AUDIO, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.EVENT_PLAY_BACKGROUND_AUDIO, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.EVENT_PAUSE_BACKGROUND_AUDIO, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ACTION_PAUSE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_PLAY, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_SEEK, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ACTION_STOP, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = BackgroundAudio.ON_PLAY, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_SEEKED, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_SEEKING, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_STOP, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_TIME_UPDATE, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_WAITING, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_CANPLAY, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_ENDED, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_ERROR, mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = BackgroundAudio.ON_PAUSE, mode = Extension.Mode.CALLBACK)}, name = BackgroundAudio.FEATURE_NAME)
public class BackgroundAudio extends WebCallbackHybridFeature {

    // Event names a page registers for; each maps to one player listener in
    // AudioCallbackContext.onCreate.
    public static final String ON_PLAY = "onPlay";
    public static final String ON_SEEKED = "onSeeked";
    public static final String ON_SEEKING = "onSeeking";
    public static final String ON_STOP = "onStop";
    public static final String ON_TIME_UPDATE = "onTimeUpdate";
    public static final String ON_WAITING = "onWaiting";
    public static final String ON_CANPLAY = "onCanplay";
    public static final String ON_ENDED = "onEnded";
    public static final String ON_ERROR = "onError";
    public static final String ON_PAUSE = "onPause";

    // Keys of the request parameters, the handler bundle and the state result; dataUrl is used in
    // all three.
    public static final String DATA_URL_KEY = "dataUrl";
    public static final String TITLE_KEY = "title";
    public static final String COVER_IMG_URL_KEY = "coverImgUrl";
    public static final String POSITION_KEY = "position";
    public static final String DURATION_KEY = "duration";
    public static final String CURRENT_POSITION_KEY = "currentPosition";
    public static final String STATUS_KEY = "status";
    public static final String DOWNLOAD_PERCENT_KEY = "downloadPercent";
    public static final String DATA_URL_RESULT_KEY = "dataUrl";

    // Status values reported by sendPlayerState, mapped from android.media.session.PlaybackState
    // rather than passed through.
    public static final int STATUS_PAUSED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_STOPPED = 2;
    public static final String TAG = "BackgroundAudio";
    // Message codes the handler switches on; each posting method removes queued messages of its
    // own code first.
    public static final int MSG_PLAY = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_STOP = 3;
    public static final int MSG_SEEK = 4;
    public static final int MSG_QUERY_STATE = 5;
    public static final int MSG_PLAY_SOURCE = 6;

    // Returned by getName and used as the feature name in the extension annotation.
    public static final String FEATURE_NAME = "system.backgroundaudio";
    // The long-named actions share handling in invokeInner with the short names below, for example
    // both pause and pauseBackgroundAudio reach pausePlayback.
    public static final String ACTION_STOP_BACKGROUND_AUDIO = "stopBackgroundAudio";
    public static final String ACTION_SEEK_BACKGROUND_AUDIO = "seekBackgroundAudio";
    public static final String ACTION_PLAY_BACKGROUND_AUDIO = "playBackgroundAudio";
    public static final String ACTION_PAUSE_BACKGROUND_AUDIO = "pauseBackgroundAudio";
    public static final String ACTION_GET_PLAYER_STATE = "getBackgroundAudioPlayerState";
    public static final String ACTION_GET_MANAGER = "getBackgroundAudioManager";
    public static final String EVENT_STOP_BACKGROUND_AUDIO = "onBackgroundAudioStop";
    public static final String EVENT_PLAY_BACKGROUND_AUDIO = "onBackgroundAudioPlay";
    public static final String EVENT_PAUSE_BACKGROUND_AUDIO = "onBackgroundAudioPause";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_STOP = "stop";
    // Guards sharedContexts and the listener changes made in AudioCallbackContext.onCreate and
    // onDestroy.
    public Object syncLock = new Object();
    // Contexts registered under either name of the play, pause and stop events, keyed by action.
    // Guarded by syncLock.
    private final Map<String, AudioCallbackContext> sharedContexts = new HashMap<>();
    // Null until the first invokeInner call; ensurePlayer then creates it once and keeps it for
    // later requests.
    public AudioPlayer player = null;
    // Bound to the main looper, so every player call made from these cases runs on the main thread
    // whatever thread posted the message.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:
                    getPlayer().play();
                    break;
                case MSG_PAUSE:
                    getPlayer().pause();
                    break;
                case MSG_STOP:
                    getPlayer().stop(true);
                    break;
                case MSG_SEEK:
                    // The page sends whole seconds, and the player takes milliseconds: position 12
                    // becomes 12000.0.
                    int position = msg.arg1;
                    float ms = position * 1000;
                    getPlayer().setCurrentTime(ms);
                    break;
                case MSG_QUERY_STATE:
                    sendPlayerState((Request) msg.obj);
                    break;
                case MSG_PLAY_SOURCE:
                    String title = msg.getData()
                            .getString(TITLE_KEY);
                    getPlayer().setTitle(title);
                    Uri coverImg = msg.getData()
                            .getParcelable(COVER_IMG_URL_KEY);
                    getPlayer().setCover(coverImg);
                    Uri dataUrl = msg.getData()
                            .getParcelable(DATA_URL_KEY);

                    // The current source is compared so that a repeated request for the same URL
                    // skips setSrc; a null URL also skips it.
                    Uri curUri = getPlayer().getSrc();
                    if (dataUrl == null || dataUrl.equals(curUri)) {
                        Log.d(TAG, "skip setSrc: dataUri: " + dataUrl + " curUri:" + curUri);
                    } else {
                        getPlayer().setSrc(dataUrl);
                    }
                    // Play is called in every case, so a request for the current source resumes it
                    // rather than doing nothing.
                    getPlayer().play();
                    break;
                default:
                    break;
            }
        }
    };

    private void seekPlayback(Request request) throws JSONException {
        JSONObject data = request.getJSONParams();
        // A request with no parameters is answered with ERROR and nothing is posted.
        if (data == null) {
            request.getCallback().callback(Response.ERROR);
        } else {
            // getInt throws JSONException when position is missing or not numeric, and that
            // exception leaves through invokeInner without a callback.
            int position = data.getInt(POSITION_KEY);
            // Removing a queued seek means only the newest position is applied when several arrive
            // before the main thread runs.
            handler.removeMessages(MSG_SEEK);

            Message msg = handler.obtainMessage(MSG_SEEK, position, 0);
            msg.sendToTarget();

            // Success is reported before the seek has been applied on the main thread.
            request.getCallback().callback(Response.SUCCESS);
        }
    }

    private AudioPlayer getPlayer() {
        return player;
    }

    // Creates the player on first use, then requires every request to come from the package the
    // player was created for. A null package, or one that differs from player.getPackage(), throws
    // IllegalStateException and stops the action.
    public final void ensurePlayer(Context context, String packageName) {
        if (player == null) {
            player = createPlayer(context, packageName);
        }

        if (packageName == null || !packageName.equals(player.getPackage())) {
            throw new IllegalStateException("request audio: package null or illegal");
        }
    }

    // The hook ensurePlayer calls to build the player; the factory decides which instance is
    // returned for the context and package.
    public AudioPlayer createPlayer(Context context, String packageName) {
        return AudioPlayerFactory.getInstance(context, packageName);
    }

    // Runs on the main thread via MSG_QUERY_STATE and replies through the request's callback; a
    // JSONException is answered with ERROR.
    public final void sendPlayerState(Request request) {
        try {
            JSONObject result = new JSONObject();
            int status = player.getPlaybackState();
            // PLAYING maps to 1, PAUSED to 0, and every other playback state, including buffering
            // or none, maps to 2.
            result.put(STATUS_KEY, status == PlaybackState.STATE_PLAYING ? STATUS_PLAYING
                    : status == PlaybackState.STATE_PAUSED ? STATUS_PAUSED : STATUS_STOPPED);
            float duration = player.getDuration();
            // Duration arrives in milliseconds and is truncated to whole seconds: 185400 gives
            // 185, while -1, meaning unknown, gives 0.
            result.put(DURATION_KEY, duration != -1 ? (int) (duration / 1000) : 0);
            // Current time is truncated the same way: 9999 ms reports 9.
            result.put(CURRENT_POSITION_KEY, (int) (player.getCurrentTime() / 1000));
            Uri dataUrl = player.getSrc();
            // With no source set the result holds an empty string rather than a missing key.
            result.put(DATA_URL_KEY, dataUrl != null ? dataUrl.toString() : "");
            request.getCallback().callback(new Response(result));
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
            e.printStackTrace();
        }
    }

    // Wraps a new instance created by InstanceManager from an audio manager descriptor, which the
    // page uses as its manager object.
    public final Response getManagerResponse() {
        return new Response(InstanceManager.getInstance().createInstance(null, AudioManagerDescriptor.create()));
    }

    // A valid callback is wrapped in a new AudioCallbackContext and stored under its action. An
    // invalid one removes whatever context is held under that action.
    public final void registerCallback(Request request) {
        if (request.getCallback().isValid()) {
            putCallbackContext(new AudioCallbackContext(this, request));
        } else {
            removeCallbackContext(request.getAction());
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public void dispose(boolean exit) {

    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // Runs before the action is examined, so every request, including unknown or registration
        // ones, passes the package check. Registration relies on this, because
        // AudioCallbackContext.onCreate uses getPlayer without a null check.
        ensurePlayer(request.getApplicationContext().getContext(),
                request.getApplicationContext().getPackage());

        // The manager request is answered through the callback and returns before the switch, so
        // it never reaches the default ERROR branch.
        if (ACTION_GET_MANAGER.equals(action)) {
            request.getCallback().callback(getManagerResponse());
            return Response.SUCCESS;
        }

        switch (action) {
            case ACTION_PAUSE:
            case ACTION_PAUSE_BACKGROUND_AUDIO:
                pausePlayback(request);
                break;
            case ACTION_PLAY:
                startPlayback(request);
                break;
            case ACTION_SEEK:
            case ACTION_SEEK_BACKGROUND_AUDIO:
                seekPlayback(request);
                break;
            case ACTION_STOP:
            case ACTION_STOP_BACKGROUND_AUDIO:
                stopPlayback(request);
                break;
            case ON_PLAY:
            case ON_SEEKED:
            case ON_SEEKING:
            case ON_STOP:
            case ON_TIME_UPDATE:
            case ON_WAITING:
            case ON_CANPLAY:
            case ON_ENDED:
            case ON_ERROR:
            case ON_PAUSE:
            case EVENT_PLAY_BACKGROUND_AUDIO:
            case EVENT_PAUSE_BACKGROUND_AUDIO:
            case EVENT_STOP_BACKGROUND_AUDIO:
                registerCallback(request);
                break;
            case ACTION_GET_PLAYER_STATE:
                queryPlayerState(request);
                break;
            case ACTION_PLAY_BACKGROUND_AUDIO:
                playSource(request);
                break;
            // An unrecognised action is reported through the return value only; no callback is
            // sent.
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    public final void queryPlayerState(Request request) {
        // A query still waiting in the queue is removed, so when two queries arrive before the
        // main thread runs, only the newer request receives a state reply.
        handler.removeMessages(MSG_QUERY_STATE);
        handler.obtainMessage(MSG_QUERY_STATE, request)
                .sendToTarget();
    }

    public final void pausePlayback(Request request) {
        // Any queued pause is replaced by this one, and success is reported before the player has
        // paused.
        handler.removeMessages(MSG_PAUSE);
        handler.sendEmptyMessage(MSG_PAUSE);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Resumes the current source only; choosing a source goes through playSource.
    public final void startPlayback(Request request) {
        handler.removeMessages(MSG_PLAY);
        handler.sendEmptyMessage(MSG_PLAY);
        request.getCallback().callback(Response.SUCCESS);
    }

    // Resolves the source and cover URLs on the calling thread and posts them with the title to
    // the handler, which sets them and plays. Success is reported before playback starts; a
    // JSONException is answered with ERROR.
    public final void playSource(Request request) {
        try {
            JSONObject data = request.getJSONParams();
            if (data == null) {
                request.getCallback().callback(Response.ERROR);
                return;
            }
            String dataUrlStr = data.optString(DATA_URL_KEY, "");
            // A missing or empty dataUrl is answered with CODE_ILLEGAL_ARGUMENT and nothing is
            // posted.
            if (TextUtils.isEmpty(dataUrlStr)) {
                request.getCallback().callback(new Response(
                        Response.CODE_ILLEGAL_ARGUMENT, "dataUrlnot define"));
                return;
            }
            Uri dataUrl = Uri.parse(dataUrlStr);
            // A URL without a scheme is treated as a path inside the app's package and resolved
            // through the package's resource manager.
            if (dataUrl.getScheme() == null) {
                dataUrl = HapEngine.getInstance(request.getApplicationContext()
                        .getPackage())
                        .getResourceManager()
                        .getResource(dataUrlStr);
            } else if (InternalUriUtils.isInternalUri(dataUrlStr)) {
                // A URL with a scheme that InternalUriUtils recognises is mapped to its underlying
                // URI by the application context; any other schemed URL is used as given.
                dataUrl = request.getApplicationContext()
                        .getUnderlyingUri(dataUrlStr);
            }
            // The cover URL is resolved by the same three rules as the data URL.
            String coverImgUrlStr = data.optString(COVER_IMG_URL_KEY, "");
            Uri coverImgUrl = Uri.parse(coverImgUrlStr);
            if (coverImgUrl.getScheme() == null) {
                coverImgUrl = HapEngine.getInstance(request.getApplicationContext()
                        .getPackage())
                        .getResourceManager()
                        .getResource(coverImgUrlStr);
            } else if (InternalUriUtils.isInternalUri(coverImgUrlStr)) {
                coverImgUrl = request.getApplicationContext()
                        .getUnderlyingUri(coverImgUrlStr);
            }
            // A missing title becomes an empty string before it is put in the bundle.
            String title = data.optString(TITLE_KEY, "");
            // A newer play-source request replaces one still queued, so only the latest source is
            // set and played.
            handler.removeMessages(MSG_PLAY_SOURCE);
            Message msg = handler.obtainMessage(MSG_PLAY_SOURCE, request);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DATA_URL_KEY, dataUrl);
            bundle.putString(TITLE_KEY, title);
            bundle.putParcelable(COVER_IMG_URL_KEY, coverImgUrl);
            msg.setData(bundle);
            msg.sendToTarget();
            request.getCallback().callback(Response.SUCCESS);
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // MSG_STOP calls stop(true) on the player, and success is reported before the stop has run.
    public final void stopPlayback(Request request) {
        handler.removeMessages(MSG_STOP);
        handler.sendEmptyMessage(MSG_STOP);
        request.getCallback().callback(Response.SUCCESS);
    }

    // One context per event registration. It installs itself as the player listener for its own
    // action when created and removes or hands over that listener when destroyed. Events are
    // forwarded to the page through the registering request's callback.
    public class AudioCallbackContext extends CallbackContext implements AudioPlayer.WaitingListener,
            AudioPlayer.SeekedListener, AudioPlayer.LoadedDataListener, AudioPlayer.PauseListener,
            AudioPlayer.EndedListener, AudioPlayer.StopListener, AudioPlayer.SeekingListener,
            AudioPlayer.ErrorListener, AudioPlayer.PlayListener, AudioPlayer.TimeUpdateListener,
            AudioPlayer.DurationChangeListener {
        /**
         * Codes passed with each event: play 1, pause 2, canplay 3, waiting, seeked, seeking and
         * ended 4, error 6, time update 7, stop 8.
         */
        public static final int RESULT_CODE_1 = 1;
        public static final int RESULT_CODE_2 = 2;
        public static final int RESULT_CODE_3 = 3;
        public static final int RESULT_CODE_4 = 4;
        public static final int RESULT_CODE_5 = 5;
        public static final int RESULT_CODE_6 = 6;
        public static final int RESULT_CODE_7 = 7;
        public static final int RESULT_CODE_8 = 8;
        public static final int RESULT_CODE_9 = 9;
        public static final int RESULT_CODE_10 = 10;

        public AudioCallbackContext(CallbackContextHolder holder,
                             Request request) {
            // The context is keyed by the request's action, which is also what onCreate and
            // onDestroy switch on.
            super(holder, request.getAction(), request, true);
        }

        @Override
        public void notifyWaiting() {
            // Waiting and seeked share code 4 with seeking and ended; the page tells them apart by
            // the action name.
            runCallbackContext(ON_WAITING, RESULT_CODE_4, Response.SUCCESS);
        }

        @Override
        public void notifySeeked() {
            runCallbackContext(ON_SEEKED, RESULT_CODE_4, Response.SUCCESS);
        }

        @Override
        public void callback(int resultCode, Object result) {
            // Any code from 1 to 10 forwards the result, cast to Response, to the page through the
            // original request's callback. Other codes are dropped.
            switch (resultCode) {
                case RESULT_CODE_1:
                case RESULT_CODE_2:
                case RESULT_CODE_3:
                case RESULT_CODE_4:
                case RESULT_CODE_5:
                case RESULT_CODE_6:
                case RESULT_CODE_7:
                case RESULT_CODE_8:
                case RESULT_CODE_9:
                case RESULT_CODE_10:
                    getRequest().getCallback().callback((Response) result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate() {
            // Runs under syncLock so listener changes and the sharedContexts record stay
            // consistent. For a single-name event, a later registration simply replaces the
            // earlier listener.
            super.onCreate();
            synchronized (syncLock) {
                // The two names of the play, pause and stop events share one listener slot; each
                // such registration is recorded so the slot can pass to the other name later.
                switch (getAction()) {
                    case ON_PLAY:
                    case EVENT_PLAY_BACKGROUND_AUDIO:
                        // Both play names are recorded because one listener slot serves both. If
                        // onPlay registers A and onBackgroundAudioPlay then registers B, B holds
                        // the slot and the map holds both.
                        sharedContexts.put(getAction(), this);
                        getPlayer().setOnPlayListener(this);
                        break;
                    case ON_PAUSE:
                    case EVENT_PAUSE_BACKGROUND_AUDIO:
                        sharedContexts.put(getAction(), this);
                        getPlayer().setOnPauseListener(this);
                        break;
                    case ON_CANPLAY:
                        getPlayer().setOnLoadedDataListener(this);
                        break;
                    case ON_ENDED:
                        getPlayer().setOnEndedListener(this);
                        break;
                    case ON_ERROR:
                        getPlayer().setOnErrorListener(this);
                        break;
                    case ON_TIME_UPDATE:
                        getPlayer().setOnTimeUpdateListener(this);
                        break;
                    case ON_STOP:
                    case EVENT_STOP_BACKGROUND_AUDIO:
                        sharedContexts.put(getAction(), this);
                        getPlayer().setOnStopListener(this);
                        break;
                    case ON_SEEKED:
                        getPlayer().setOnSeekedListener(this);
                        break;
                    case ON_SEEKING:
                        getPlayer().setOnSeekingListener(this);
                        break;
                    case ON_WAITING:
                        getPlayer().setOnWaitingListener(this);
                        break;
                }
            }
        }

        @Override
        public void onDestroy() {
            // Runs after super.onDestroy, under the same lock as onCreate.
            super.onDestroy();
            // Clears the listener slot onCreate set for this action, or hands a shared slot to the
            // context still registered under the other name, so the player no longer calls into
            // a context that has been removed.
            synchronized (syncLock) {
                switch (getAction()) {
                    case ON_PLAY:
                    case EVENT_PLAY_BACKGROUND_AUDIO:
                        // Continuing the example above: destroying B hands the slot back to A, and
                        // destroying A afterwards finds nothing left and sets null.
                        getPlayer().setOnPlayListener(
                                remainingContext(ON_PLAY, EVENT_PLAY_BACKGROUND_AUDIO));
                        break;
                    case ON_PAUSE:
                    case EVENT_PAUSE_BACKGROUND_AUDIO:
                        getPlayer().setOnPauseListener(
                                remainingContext(ON_PAUSE, EVENT_PAUSE_BACKGROUND_AUDIO));
                        break;
                    case ON_CANPLAY:
                        getPlayer().setOnLoadedDataListener(null);
                        break;
                    case ON_ENDED:
                        getPlayer().setOnEndedListener(null);
                        break;
                    case ON_ERROR:
                        getPlayer().setOnErrorListener(null);
                        break;
                    case ON_TIME_UPDATE:
                        getPlayer().setOnTimeUpdateListener(null);
                        break;
                    case ON_STOP:
                    case EVENT_STOP_BACKGROUND_AUDIO:
                        getPlayer().setOnStopListener(
                                remainingContext(ON_STOP, EVENT_STOP_BACKGROUND_AUDIO));
                        break;
                    case ON_SEEKED:
                        getPlayer().setOnSeekedListener(null);
                        break;
                    case ON_SEEKING:
                        getPlayer().setOnSeekingListener(null);
                        break;
                    case ON_WAITING:
                        getPlayer().setOnWaitingListener(null);
                        break;
                }
            }
        }

        // Drops this context's record and returns a context still registered under either name,
        // or null when none is left. Called under syncLock.
        private AudioCallbackContext remainingContext(String name, String otherName) {
            // The record is removed only if it still points to this context, so a newer
            // registration under the same name is kept.
            if (sharedContexts.get(getAction()) == this) {
                sharedContexts.remove(getAction());
            }
            // The name given first is preferred, so after a stop, a context registered under
            // onStop takes the slot before one under onBackgroundAudioStop.
            AudioCallbackContext other = sharedContexts.get(name);
            return other != null ? other : sharedContexts.get(otherName);
        }

        @Override
        public void onDurationChange(int duration) {

        }


        @Override
        public void onEnded() {
            runCallbackContext(ON_ENDED, RESULT_CODE_4, Response.SUCCESS);
        }

        @Override
        public void onError() {
            runCallbackContext(ON_ERROR, RESULT_CODE_6, Response.SUCCESS);
        }

        @Override
        public void onLoadedData() {
            runCallbackContext(ON_CANPLAY, RESULT_CODE_3, Response.SUCCESS);
        }

        @Override
        public void onPause() {
            // One listener serves both pause names, so the event is reported under each of them.
            runCallbackContext(ON_PAUSE, RESULT_CODE_2, Response.SUCCESS);
            runCallbackContext(EVENT_PAUSE_BACKGROUND_AUDIO, RESULT_CODE_2, Response.SUCCESS);
        }

        @Override
        public void onPlay() {
            // Reported under both play names for the same reason as pause.
            runCallbackContext(ON_PLAY, RESULT_CODE_1, Response.SUCCESS);
            runCallbackContext(EVENT_PLAY_BACKGROUND_AUDIO, RESULT_CODE_1, Response.SUCCESS);
        }

        @Override
        public void onSeeking() {
            runCallbackContext(ON_SEEKING, RESULT_CODE_4, Response.SUCCESS);
        }

        @Override
        public void onStop() {
            // Stop, like play and pause, is reported under both of its names with code 8.
            runCallbackContext(ON_STOP, RESULT_CODE_8, Response.SUCCESS);
            runCallbackContext(EVENT_STOP_BACKGROUND_AUDIO, RESULT_CODE_8, Response.SUCCESS);
        }


        @Override
        public void onTimeUpdateListener() {
            // Time updates use their own code, 7, and only the onTimeUpdate name.
            runCallbackContext(ON_TIME_UPDATE, RESULT_CODE_7, Response.SUCCESS);
        }
    }

}
