/*
 * Request that sends a key and user id for deletion to a path ending in "/nearby/data/delete", and
 * ignores the reply.
 */
package app.core;

import android.content.Context;

import com.amap.api.col.s.f;
import com.amap.api.services.core.AMapException;

public final class NearbyDataDeleteRequest
        extends f {
    public Context mContext = null;
    public String userId = null;

    public NearbyDataDeleteRequest(Context context, String userId) {
        super(context, userId);
        this.mContext = context;
        this.userId = userId;
    }

    public static Integer defaultResult() throws AMapException {
        return 0;
    }

    @Override
    public final Object a(String str) throws AMapException {
        // The response string is never read, so the result is always 0.
        return defaultResult();
    }

    @Override
    public final String a_() {
        // The query string holds the key from bw.f and the user id, which is appended exactly as
        // given, with no encoding.
        StringBuffer params = new StringBuffer();
        params.append("key=").append(com.amap.api.col.s.bw.f(this.mContext));
        params.append("&userid=").append(this.userId);
        return params.toString();
    }

    @Override
    public final String b() {
        // The address is whatever m.d() returns with the delete path appended.
        return com.amap.api.col.s.m.d() + "/nearby/data/delete";
    }
}
