package app.core;

import android.content.Context;
import android.net.Uri;

import com.nearme.instant.dispatcher.response.GameResponse;

import java.util.Map;

/** The "OapsProvider": dispatches a decrypted oaps target uri with its params. */
public interface OapsDispatchProvider {
    GameResponse dispatch(Context context, Uri targetUri, Map<String, Object> params, long secret, String launchType);
}
