package com.talnetro.ad.server.listener;

import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;

import java.util.List;

/**
 * Answer of an adapter's load: the ads it got, or why it got none.
 */
public interface AdLoadListener {

    void loadAdDataSuccess(List<AdResponseInfo> ads);

    void loadAdDataFail(AdError error);
}
