/*
 * Broadcast receiver whose reaction is chosen by a kind code. Kind 0 forwards the broadcast's
 * extras as JSON to a task callback. Every other kind reports a result code and message to a host
 * object, clears that host's waiting state and unregisters itself. The owner and payload objects
 * are cast according to the kind, so whoever constructs it must pair each kind with matching owner
 * and payload types.
 */
package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import org.brivirel.bridge.CallbackContextHolder;
import org.brivirel.features.nearme.NearmeVoice;
import org.json.JSONObject;

public final class CallbackReceiver extends BroadcastReceiver {
    /**
     * 0 selects extras forwarding; 1 selects a ResultReceiverHost owner; any other value selects a
     * ResultListenerHost owner.
     */
    public final int kind;
    public final Object owner;
    /**
     * A RecommendServicesTask for kind 0, or the result key string for the other kinds.
     */
    public final Object payload;

    public CallbackReceiver(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            switch (this.kind) {
                case 0: {
                    CallbackContextHolder holder = (CallbackContextHolder) this.owner;
                    // Only reacts when the holder is a NearmeVoice with its visible flag set.
                    // Otherwise the broadcast is dropped.
                    if (holder instanceof NearmeVoice && ((NearmeVoice) holder).visible) {
                        BaseBundle extras = null;
                        if (intent != null) {
                            extras = intent.getExtras();
                        }
                        // Forwards every extra of the broadcast as a JSON object.
                        JSONObject result = new JSONObject();
                        if (extras != null) {
                            Iterable<String> keys = extras.keySet();
                            if (keys != null) {
                                for (String key : keys) {
                                    // Values are put as returned by the bundle, so a put that
                                    // throws JSONException reaches the catch below.
                                    result.put(key, extras.get(key));
                                }
                            }
                        }
                        ((RecommendServicesTask) this.payload).callback(0, result);
                    }
                    return;
                }
                case 1: {
                    // A broadcast without "resultCode" reports -1, and one without "message"
                    // reports an empty string.
                    int resultCode = intent.getIntExtra("resultCode", -1);
                    String message = intent.getStringExtra("message");
                    String text = message != null ? message : "";
                    ResultReceiverHost host = (ResultReceiverHost) this.owner;
                    String key = (String) this.payload;
                    int i = ResultReceiverHost.initToken;
                    host.onResult(resultCode, key, text);
                    // Clearing these fields and unregistering makes the receiver single-shot:
                    // after the first result it no longer hears broadcasts.
                    host.waitingForResult = false;
                    host.resultReceiver = null;
                    host.context.unregisterReceiver(this);
                    return;
                }
                default: {
                    int resultCode = intent.getIntExtra("resultCode", -1);
                    String message = intent.getStringExtra("message");
                    String text = message != null ? message : "";
                    ResultListenerHost host = (ResultListenerHost) this.owner;
                    String key = (String) this.payload;
                    int i = ResultListenerHost.initToken;
                    host.onResult(resultCode, key, text);
                    host.waitingForResult = false;
                    host.resultReceiver = null;
                    host.context.unregisterReceiver(this);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The same throwable is thrown on unchanged, including checked exceptions that
            // onReceive does not declare.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
