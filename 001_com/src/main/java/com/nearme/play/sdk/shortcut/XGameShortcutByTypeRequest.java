/*
 * A POST request that asks the server for a single shortcut strategy. The constructor captures the
 * package, strategy id, version and type. getRequestBody copies these four values into an
 * AddShortcutReq sent as a protobuf body. getUrl takes the address from URLConfig. request hands
 * the object to QgNetWorkManager, whose listener receives a Response wrapping one AddShortcutRsp.
 */
package com.nearme.play.sdk.shortcut;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.shortcut.AddShortcutReq;
import com.heytap.instant.game.web.proto.shortcut.AddShortcutRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class XGameShortcutByTypeRequest extends PostRequest {

    private String mPkgName;
    private long mStrategyID;
    private int mStrategyVersion;
    private int mStrategyType;

    public XGameShortcutByTypeRequest(String pkgName, long strategyID, int version, int strategyType) {
        mPkgName = pkgName;
        mStrategyID = strategyID;
        mStrategyVersion = version;
        mStrategyType = strategyType;
    }

    @Override
    public NetRequestBody getRequestBody() {
        AddShortcutReq addShortcutReq = new AddShortcutReq();
        addShortcutReq.setPkgName(mPkgName);
        addShortcutReq.setStrategyId(mStrategyID);
        addShortcutReq.setVersion(mStrategyVersion);
        addShortcutReq.setStrategyType(mStrategyType);
        return new ProtoBody(addShortcutReq);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Because of type erasure this yields the raw Response class. The AddShortcutRsp type
        // argument is not carried in the returned Class.
        return new Response<AddShortcutRsp>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getShortcutStrategyByTypeUrl();
    }

    /**
     * No extra argument is passed to the network manager, only this request and the listener.
     */
    public void request(TransactionEndListener<Response<AddShortcutRsp>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }

    public String getPkgName() {
        return mPkgName;
    }

    public long getStrategyID() {
        return mStrategyID;
    }

    public int getStrategyType() {
        return mStrategyType;
    }

    public int getStrategyVersion() {
        return mStrategyVersion;
    }
}
