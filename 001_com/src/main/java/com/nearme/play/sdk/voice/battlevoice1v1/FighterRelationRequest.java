/*
 * Describes a GET request to URLConfig's fighter relation URL, whose result is a Response wrapping
 * BattleUserInfoRsp. The ids pass through the same isRoot filter as the friend request, so an
 * empty id or one prefixed with "grobot-" is left null. In that case request refuses to send and
 * reports -1 for uid or -2 for fUid. Otherwise it goes through QgNetWorkManager.
 */
package com.nearme.play.sdk.voice.battlevoice1v1;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.battle.BattleUserInfoRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.request.GetRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndUIListener;

public class FighterRelationRequest extends GetRequest {

    private String uid;
    private String fUid;
    private static final String TAG = "FightRelationRequest";

    public FighterRelationRequest(String uid, String fUid) {
        super();
        QGLog.d(TAG, "new object ,receive args uid = " + (uid == null ? "" : uid)
                + " fUid = " + (fUid == null ? "" : fUid));
        if (isRoot(uid)) {
            this.uid = uid;
        }

        if (isRoot(fUid)) {
            this.fUid = fUid;
        }
    }

    @Override
    public String getUrl() {
        return URLConfig.getFighterRelationUrl();
    }

    /**
     * Builds a throwaway Response only to get its runtime class; generics are erased, so the
     * result is Response.class cast to the parameterised type.
     */
    @Override
    public Class<Response<BattleUserInfoRsp>> getResultDtoClass() {
        Response<BattleUserInfoRsp> res = new Response<>();
        return (Class<Response<BattleUserInfoRsp>>) res.getClass();
    }

    public boolean isRoot(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        } else {
            return !uid.toLowerCase().startsWith("Grobot-".toLowerCase());
        }
    }

    public void request(TransactionEndUIListener<Response<BattleUserInfoRsp>> listener) {

        // Checks isEmpty rather than only null, which also catches ids the constructor refused,
        // since those fields stay null.
        if (TextUtils.isEmpty(uid)) {
            listener.onTransactionFailed(0, 1, -1, "uid= null,may be AI");
            return;
        }
        if (TextUtils.isEmpty(fUid)) {
            listener.onTransactionFailed(0, 1, -2, "fUid = null,may be AI");
            return;
        }

        QgNetWorkManager.getInstance().request(this, listener);
    }
}
