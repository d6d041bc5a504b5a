/*
 * A POST request that queries shortcut strategies for a package across several strategy types and
 * scenes at once. The constructor stores the package, strategy id, platform token and the two
 * lists. getRequestBody places the package, type list, token and scene list in an
 * AddShortcutBatchQueryReq protobuf body. request sends it through QgNetWorkManager, whose
 * listener receives a Response wrapping a list of AddShortcutRsp.
 */
package com.nearme.play.sdk.shortcut;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.shortcut.AddShortcutBatchQueryReq;
import com.heytap.instant.game.web.proto.shortcut.AddShortcutRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import java.util.List;

public class XGameShortcutRequest extends PostRequest {

    private String mPkgName;
    private long mStrategyID;
    private String mPlatformToken;

    private final List<Integer> mSceneList;



    private final List<Integer> mTypes;
    /**
     * Both lists are stored by reference, so changes the caller makes before the body is built
     * reach the request.
     */
    public XGameShortcutRequest(String pkgName, long strategyID, String token, List<Integer> sceneList, List<Integer> types) {
        mPkgName = pkgName;
        mStrategyID = strategyID;
        mPlatformToken = token;
        mSceneList = sceneList;
        mTypes = types;
    }

    @Override
    public NetRequestBody getRequestBody() {
        // The strategy id is not placed in the body; it is available only through getStrategyID.
        AddShortcutBatchQueryReq batchQueryReq = new AddShortcutBatchQueryReq();
        batchQueryReq.setPkgName(mPkgName);
        batchQueryReq.setStrategyTypeList(mTypes);
        batchQueryReq.setToken(mPlatformToken);
        batchQueryReq.setSceneList(mSceneList);
        return new ProtoBody(batchQueryReq);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Because of erasure this is the raw Response class, and the List<AddShortcutRsp> argument
        // does not survive into the Class object.
        return new Response<List<AddShortcutRsp>>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getShortcutStrategyByTypes();
    }

    public void request(TransactionEndListener<Response<List<AddShortcutRsp>>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }

    public String getPkgName() {
        return mPkgName;
    }

    public long getStrategyID() {
        return mStrategyID;
    }

}
