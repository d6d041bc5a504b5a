/*
 * One CallbackContext subclass plays four roles, chosen by the mode that each constructor fixes:
 * Audio event listeners (0), recommended-app lookups for NearmeAppList (1), NearmeTheme results
 * (2) and a broadcast receiver (3). onCreate registers this context in the matching place,
 * callback turns each incoming result into a Response for the request's Callback, and onDestroy
 * undoes what onCreate registered. Every branch casts the shared target field to the type its mode
 * expects, so a mode paired with the wrong target type fails with ClassCastException. In mode 0,
 * writes to the controller's callback slots are guarded by the Audio's a_3 lock.
 */
package app.core.v100800;

import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.nearme.instant.applist.AppListProvider;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackContextHolder;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.audio.Audio;
import org.brivirel.features.nearme.NearmeAppList;
import org.brivirel.features.nearme.NearmeTheme;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendServicesTask extends CallbackContext {

    /**
     * Holds the Audio in mode 0, the Request in mode 1, the NearmeTheme in mode 2 and a
     * CallbackReceiver in mode 3.
     */
    public final Object target;
    /**
     * Set once by whichever constructor runs, from 0 to 3, and read by callback, onCreate and
     * onDestroy to pick their branch.
     */
    public final int mode;

    /**
     * Mode 0 constructor; the request's action names the audio event to listen for, such as
     * "__onplay".
     */
    public RecommendServicesTask(Audio audio, CallbackContextHolder holder, Request request) {
        super(holder, request.getAction(), request, true);
        mode = 0;
        this.target = audio;
    }

    @Override
    public final void callback(int i,  Object obj) {
        switch (mode) {
            case 0:
                // Only codes 1 through 10 are forwarded; for example i = 3 logs and hands the
                // Response on, while i = 0 or 11 is dropped silently. obj must be a Response, and
                // the request callback is not null-checked here, unlike in mode 1.
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        Response response = (Response) obj;
                        Log.d("Audio", "request what: " + i + " response.code:" + response.getCode() + " message：" + response.getContent());
                        getRequest().getCallback().callback(response);
                        break;
                    default:
                        break;
                }
                break;

            case 1:
                Request request = (Request) target;
                switch (i) {
                    // Code 0 carries a JSON string that is parsed before delivery; malformed JSON
                    // is rethrown unchecked, so the callback is not called.
                    case 0: {
                        String result = (String) obj;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                        Callback callback2 = request.getCallback();
                        if (callback2 != null) {
                            callback2.callback(new Response(i, jsonObject));
                        }
                        break;
                    }
                    // Code 200 passes the raw string through unparsed, keeping 200 as the response
                    // code.
                    case 200: {
                        String result = (String) obj;
                        Callback callback3 = request.getCallback();
                        if (callback3 != null) {
                            callback3.callback(new Response(i, (Object) result));
                        }
                        break;
                    }
                    // Any other code, for example 404, reaches the callback only as a generic
                    // error with the text "unknown error"; the original obj is not passed on.
                    default:
                        Callback callback4 = request.getCallback();
                        if (callback4 != null) {
                            CallbackResponses.respond(Response.CODE_GENERIC_ERROR, "unknown error", callback4);
                        }
                        break;
                }
                break;

            case 2:
                // Mode 2 reports every result as success whatever the value of i, with obj as the
                // payload.
                getRequest().getCallback().callback(new Response(Response.CODE_SUCCESS, obj));
                break;

            default:
                // Mode 3 and any other mode build the Response from obj alone, without a code, and
                // skip delivery when no callback is set.
                Callback callback5 = getRequest().getCallback();
                if (callback5 != null) {
                    callback5.callback(new Response(obj));
                }
                break;
        }
    }

    @Override
    public final void onCreate() {
        switch (mode) {
            case 0:
                super.onCreate();
                // The same lock is taken in onDestroy, so setting and clearing a slot cannot
                // interleave; an action not listed here registers nothing.
                synchronized (((Audio) target).a_3)  {
                    switch (getAction()) {
                        case "__onplay":
                            ((Audio) target).b.onPlayCallback = this;
                            break;
                        case "__onpause":
                            ((Audio) target).b.onPauseCallback = this;
                            break;
                        case "__onloadeddata":
                            ((Audio) target).b.onLoadedDataCallback = this;
                            break;
                        case "__onended":
                            ((Audio) target).b.onEndedCallback = this;
                            break;
                        case "__ondurationchange":
                            ((Audio) target).b.onDurationChangeCallback = this;
                            break;
                        case "__onerror":
                            ((Audio) target).b.onErrorCallback = this;
                            break;
                        case "__ontimeupdate":
                            // Besides storing the listener, this starts the time-update loop at
                            // once if playback is already in the playing state; otherwise
                            // startTimeUpdate is not called here.
                            AudioPlaybackController audio = ((Audio) target).b;
                            audio.onTimeUpdateCallback = this;
                            // state 3 is PlaybackStateCompat.STATE_PLAYING
                            if (audio.playbackState != null && audio.playbackState.getState() == 3) {
                                audio.startTimeUpdate();
                            }
                            break;
                        case "__onstop":
                            ((Audio) target).b.onStopCallback = this;
                            break;
                        case "__onprevious":
                            ((Audio) target).b.onPreviousCallback = this;
                            break;
                        case "__onnext":
                            ((Audio) target).b.onNextCallback = this;
                            break;
                    }
                }
                break;
            case 1:
                super.onCreate();
                ((AppListProvider) ProviderManager.getDefault().getProvider("AppListProvider")).getRecommendAppFromDt(this::callback);
                break;
            case 3:
                super.onCreate();
                // Below Android O (API 26) the receiver is registered directly on the context;
                // from O on, registration goes through ReceiverCompat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    getRequest().getHapEngine().getContext().registerReceiver((CallbackReceiver) target, new IntentFilter("com.nearme.instant.intent.action.VoiceRequest"));
                } else {
                  ReceiverCompat.registerReceiver(getRequest().getHapEngine().getContext(), (CallbackReceiver) target, new IntentFilter("com.nearme.instant.intent.action.VoiceRequest"));
                }
              break;
            default:
                super.onCreate();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        switch (this.mode) {
            case 0:
                super.onDestroy();
                synchronized (((Audio) this.target).a_3) {
                    // Each case clears only the slot that onCreate filled for the same action,
                    // leaving other listeners on the controller in place.
                    switch (getAction()) {
                        case "__onplay":
                            ((Audio) this.target).b.onPlayCallback = null;
                            break;
                        case "__onpause":
                            ((Audio) this.target).b.onPauseCallback = null;
                            break;
                        case "__onloadeddata":
                            ((Audio) this.target).b.onLoadedDataCallback = null;
                            break;
                        case "__onended":
                            ((Audio) this.target).b.onEndedCallback = null;
                            break;
                        case "__ondurationchange":
                            ((Audio) this.target).b.onDurationChangeCallback = null;
                            break;
                        case "__onerror":
                            ((Audio) this.target).b.onErrorCallback = null;
                            break;
                        case "__ontimeupdate":
                            AudioPlaybackController audio = ((Audio) this.target).b;
                            audio.onTimeUpdateCallback = null;
                            // Clearing the time-update listener also stops its update loop.
                            audio.stopTimeUpdate();
                            break;
                        case "__onstop":
                            ((Audio) this.target).b.onStopCallback = null;
                            break;
                        case "__onprevious":
                            ((Audio) this.target).b.onPreviousCallback = null;
                            break;
                        case "__onnext":
                            ((Audio) this.target).b.onNextCallback = null;
                            break;
                    }
                }
                break;

            case 2:
                super.onDestroy();
                // Mode 2 removes the registry entry keyed by the hash code of the request's view.
                int hashCode = getRequest().getView().hashCode();
                ViewCallbackRegistry.callbacks.remove(hashCode);
                break;

            case 3:
                super.onDestroy();
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered, so this relies on onCreate having run first.
                getRequest().getHapEngine().getContext().unregisterReceiver((CallbackReceiver) target);
                break;

            default:
                super.onDestroy();
                break;
        }
    }

    /**
     * Mode 1 constructor; the NearmeAppList acts as the holder, and the action comes from str
     * rather than from the request.
     */
    public RecommendServicesTask(NearmeAppList nearmeAppList, Request request, String str) {
        super(nearmeAppList, str, request, true);
        mode = 1;
        this.target = request;
    }

    /**
     * Mode 2 constructor; the NearmeTheme is stored as target.
     */
    public RecommendServicesTask(NearmeTheme nearmeTheme, CallbackContextHolder dataManager, Request request) {
        super(dataManager, request.getAction(), request, true);
        mode = 2;
        this.target = nearmeTheme;
    }

    public RecommendServicesTask(CallbackContextHolder dataManager, Request request) {
        // Mode 3 accepts a null request, in which case the action is null; the receiver is built
        // with this context so it can call back into it.
        super(dataManager, request != null ? request.getAction() : null, request, true);
        mode = 3;
        this.target = new CallbackReceiver(0, dataManager, this);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
        // compiler treats that line as a throw, but the method itself always throws and never
        // returns.
        throw (T) thrown;
    }
}
