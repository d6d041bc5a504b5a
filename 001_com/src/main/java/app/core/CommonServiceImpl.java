package app.core;

import android.app.Activity;

import com.nearme.instant.game.sdk.InstantService;
import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.nearme.play.sdk.InstantGameSDK;

/**
 * The game's common service: its function calls go to the game SDK (InstantGameSDK.onCallFunc),
 * which answers them by method name through the engine's callback.
 */
public class CommonServiceImpl extends InstantService {
    public Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallFunc(String func, String param, NativeFuncCallback callback) {
        InstantGameSDK.onCallFunc(activity, func, param, wrap(callback));
    }

    @Override
    public void onCallFuncOnUiThread(String func, String param, NativeFuncCallback callback) {
        InstantGameSDK.onCallFuncOnUiThread(activity, func, param, wrap(callback));
    }

    public static com.nearme.play.sdk.NativeFuncCallback wrap(final NativeFuncCallback callback) {
        return new com.nearme.play.sdk.NativeFuncCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg, int errCode) {
                callback.onResult(errCode, errorMsg);
            }
        };
    }
}
