package com.platform.usercenter.account.ams.interfaces;

import com.platform.usercenter.account.ams.trace.Chain;

import java.util.List;

/**
 * Where the account SDK keeps its trace chains until they are uploaded, and the upload timings.
 */
public interface IAcTraceStorage {
    void saveTraceChain(Chain chain);

    List<Chain> getTraceChainAll();

    void removeTraceChain(String traceId);

    void clearTraceChain();

    void saveTraceConfig(String key, long value);

    long getTraceConfig(String key, long defaultValue);

    void removeTraceConfig(String key);
}
