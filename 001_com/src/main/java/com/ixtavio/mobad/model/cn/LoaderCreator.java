/*
 * Factory that builds one MixAdLoader for each fetch request. Every loader it creates gets the
 * parser given at construction, so all loaders from one creator share that parser.
 */
package com.ixtavio.mobad.model.cn;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.model.engine.IFetchAdProtocolParser;
import com.ixtavio.mobad.model.entity.FetchAdRequest;
import com.ixtavio.mobad.model.tasks.IAdLoader;
import com.ixtavio.mobad.model.tasks.IAdLoaderCreator;

public class LoaderCreator implements IAdLoaderCreator {

    private IFetchAdProtocolParser mParser;

    public LoaderCreator(IFetchAdProtocolParser mParser) {
        this.mParser = mParser;
    }

    @Override
    public IAdLoader create(AdContext context, String postId, String reqId,
                            FetchAdRequest fetchAdRequest, boolean cache, int parallelReqCount, int showCountLimit,
                            OnLoadListener listener) {
        // Every call argument is forwarded unchanged; the stored parser is inserted between cache
        // and parallelReqCount.
        return new MixAdLoader(context, postId, reqId, fetchAdRequest, cache, mParser, parallelReqCount, showCountLimit, listener);
    }

    public IFetchAdProtocolParser getParser() {
        return mParser;
    }
}
