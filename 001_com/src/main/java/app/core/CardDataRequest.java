package app.core;

import com.heytap.instant.game.web.proto.card.PageCardOpenReq;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

/**
 * The quick-game card's page of fold-screen games (QuickGameCardManager): a page of cards asked by
 * page number and size; the answer is decoded as a generic Response.
 */
public class CardDataRequest extends PostRequest {

    private final PageCardOpenReq mReq = new PageCardOpenReq();

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mReq);
    }

    @Override
    public String getUrl() {
        return URLConfig.getFoldShowDatadUrl();
    }

    @Override
    public Class<Response> getResultDtoClass() {
        return Response.class;
    }

    public <T> void request(int pageNo, int pageSize, TransactionEndListener<T> listener) {
        mReq.setPageNo(pageNo);
        mReq.setPageSize(pageSize);
        QgNetWorkManager.getInstance().request(this, listener);
    }
}
