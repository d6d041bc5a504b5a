package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Waits for one permission dialog's result broadcast (CallbackReceiver kind 1): while waiting it
 * holds the registered receiver; the result is kept as it arrives.
 */
public class ResultReceiverHost {
    public static int initToken;
    public Context context;
    public boolean waitingForResult;
    public BroadcastReceiver resultReceiver;
    public int resultCode;
    public String resultKey;
    public String resultMessage;

    public void onResult(int code, String key, String message) {
        resultCode = code;
        resultKey = key;
        resultMessage = message;
    }
}
