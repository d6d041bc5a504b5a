package app.core;

import android.content.Context;

import com.amap.api.col.s.j;
import com.amap.api.services.core.AMapException;

/**
 * Request that sends the key and user id to the nearby data delete endpoint.
 */
public final class NearbyDataDeleteRequest
        extends j {
    public Context mContext = null;
    public String userId = null;

    public NearbyDataDeleteRequest(Context context, String userId) {
        super(context, userId);
        this.mContext = context;
        this.userId = userId;
    }

    /**
     * Always yields 0; the response body is not inspected.
     */
    public static Integer defaultResult() throws AMapException {
        return 0;
    }

    @Override
    public final Object I(String str) throws AMapException {
        return defaultResult();
    }

    @Override
    public final String M() {
        // User id is appended as is without encoding, so a null id becomes the text "null".
        StringBuffer params = new StringBuffer();
        params.append("key=").append(DeviceInfo3.getKey(this.mContext));
        params.append("&userid=").append(this.userId);
        return params.toString();
    }

    @Override
    public final String q() {
        return ConfigHelper2.getBaseUrl() + "/nearby/data/delete";
    }
}
