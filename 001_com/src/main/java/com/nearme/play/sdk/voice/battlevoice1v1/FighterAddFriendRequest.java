/*
 * Sends an ApplyFriendReq carrying two user ids as a protobuf POST to the URL from URLConfig. The
 * constructor copies each id into the request only when isRoot accepts it. request then refuses to
 * send if either id was left unset, reporting a distinct negative code. Otherwise it hands this
 * object to QgNetWorkManager, which uses getUrl, getRequestBody and getResultDtoClass.
 */
package com.nearme.play.sdk.voice.battlevoice1v1;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.request.ApplyFriendReq;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndUIListener;

public class FighterAddFriendRequest extends PostRequest {

    private static final String TAG = "FighterAddFriendRequest";
    private ApplyFriendReq mRequest;

    public FighterAddFriendRequest(String uid, String fUid) {
        QGLog.d(TAG, "new object ,receive args uid = " + (uid == null ? "" : uid)
                + " fUid = " + (fUid == null ? "" : fUid));
        mRequest = new ApplyFriendReq();
        if (isRoot(uid)) {
            mRequest.setUid(uid);
        }

        if (isRoot(fUid)) {
            mRequest.setfUid(fUid);
        }
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mRequest);
    }

    @Override
    public String getUrl() {
        return URLConfig.getFighterAddFriendUrl();
    }

    /**
     * True for a non-empty id that does not start with "grobot-" in any letter case. For example,
     * "Grobot-7" and "GROBOT-7" give false, "u7" gives true, and null or "" give false.
     */
    public boolean isRoot(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        } else {
            return !uid.toLowerCase().startsWith("Grobot-".toLowerCase());
        }
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    public void request(TransactionEndUIListener<Response> listener) {
        if (mRequest == null) {
            listener.onTransactionFailed(0, 0, -1, "未初始化请求体");
            return;
        }

        // An id rejected by the constructor stays null because its setter was skipped, so this
        // reports -2 and nothing is sent; the next check reports -3 for fUid in the same way.
        if (mRequest.getUid() == null) {
            listener.onTransactionFailed(0, 1, -2, "未设置oid,may be ai");
            return;
        }

        if (mRequest.getfUid() == null) {
            listener.onTransactionFailed(0, 1, -3, "未设置fOid,may be ai ");
            return;
        }

        QgNetWorkManager.getInstance().request(this, listener);

    }
}
