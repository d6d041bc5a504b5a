/*
 * Persists trace chains and trace upload timing values in two key-value stores obtained from
 * SpProvider: an encrypted one holding chains keyed by trace id, and a plain one holding long
 * configuration values. Both stores are created lazily by the synchronized check methods, which
 * each public operation calls first, and only while a context is held. Without a store, writes and
 * removals only log, and reads return an empty list or the given default.
 */
package com.calnotec;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.interfaces.IAcTraceStorage;
import com.platform.usercenter.account.ams.trace.Chain;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TraceStorage implements IAcTraceStorage {

    private static final String TAG = "AcIDTraceStorage";
    /**
     * 缓存trace链路
     */
    public SpStore chainSp;
    /**
     * 缓存trace时间
     */
    public SpStore timeSp;
    /**
     * Holds the application context rather than the one passed in; it stays null when the
     * constructor receives null, and as long as it is null neither store is created.
     */
    public Context context;

    public TraceStorage(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        AcLogUtil.d(TAG, "init mContext not null=" + (this.context != null));
    }

    /**
     * Synchronized so that concurrent first calls create the chain store only once; after that the
     * store is kept, and the log line is written on every call.
     */
    public final synchronized void checkChainSp() {
        if (chainSp == null && context != null) {
            chainSp = SpProvider.getUnreliableEncryptedSp("SP_CHAIN", context);
        }
        AcLogUtil.d(TAG, "checkChainSp mChainSp not null=" + (chainSp != null)
                + " mContext not null=" + (this.context != null));
    }

    public final synchronized void checkTimeSp() {
        if (timeSp == null && context != null) {
            timeSp = SpProvider.getSp("SP_CHAIN_UPLOAD_CONFIG", context);
        }
        AcLogUtil.d(TAG, "checkTimeSp mTimeSp not null=" + (timeSp != null)
                + " mContext not null=" + (this.context != null));
    }

    @Override
    public void saveTraceChain(Chain chain) {
        checkChainSp();
        if (chainSp != null && chain != null) {
            // The chain's toString output is stored under its trace id, so saving another chain
            // with the same id writes to the same key.
            chainSp.put(chain.getTraceId(), chain.toString());
            AcLogUtil.d(TAG, "saveTraceChain " + "chain has save," + "traceId"
                    + chain.getTraceId());
        } else {
            AcLogUtil.d(TAG, "saveTraceChain" + " mChainSp or chain is null");
        }
    }

    @Override
    public List<Chain> getTraceChainAll() {
        checkChainSp();
        List<Chain> chains = new ArrayList<>();
        if (chainSp == null) {
            AcLogUtil.d(TAG, "getTraceChainAll" + " mChainSp is null");
            return chains;
        }
        Map<String, ?> chainMap = chainSp.getAll();
        if (chainMap == null) {
            AcLogUtil.d(TAG, "getTraceChainAll" + " storage cache is null");
            return chains;
        }
        // Values are read back as JSON through JsonUtil; entries that are not strings or do not
        // parse into a Chain are skipped, so the list can be shorter than the stored map, and it
        // follows the order of the map's values.
        for (Object chainStr : chainMap.values()) {
            if (chainStr instanceof String) {
                Chain chain = JsonUtil.stringToClass((String) chainStr, Chain.class);
                if (chain != null) {
                    chains.add(chain);
                }
            }
        }
        AcLogUtil.d(TAG, "getTraceChainAll" + " storage cache size = " + chains.size());
        return chains;
    }

    @Override
    public void removeTraceChain(String traceId) {
        checkChainSp();
        // A null or empty trace id is rejected before the store is touched.
        if (chainSp != null && !TextUtils.isEmpty(traceId)) {
            chainSp.remove(traceId);
            AcLogUtil.d(TAG, "removeTraceChain " + "chain has remove ," + "traceId" + traceId);
        } else {
            AcLogUtil.d(TAG, "removeTraceChain" + " mChainSp or traceId is null");
        }
    }

    @Override
    public void clearTraceChain() {
        checkChainSp();
        // Clearing also needs the context, because SpStore.clear takes it as an argument.
        if (chainSp != null && context != null) {
            chainSp.clear(context);
            AcLogUtil.d(TAG, "clearTraceChain " + "chain has clear");
        } else {
            AcLogUtil.d(TAG, "clearTraceChain" + " mChainSp or mContext is null");
        }
    }

    @Override
    public void saveTraceConfig(String key, long value) {
        checkTimeSp();
        if (timeSp != null && !TextUtils.isEmpty(key)) {
            timeSp.put(key, value);
            AcLogUtil.d(TAG, "saveTraceConfig saved,key=" + key + " value=" + value);
        } else {
            AcLogUtil.d(TAG, "saveTraceConfig mTimeSp or key is null");
        }

    }

    @Override
    public long getTraceConfig(String key, long defaultValue) {
        checkTimeSp();
        if (timeSp != null && !TextUtils.isEmpty(key)) {
            // defaultValue is handed to the store for a missing key, and is also returned without
            // any read when the store or key is unusable; for example, getTraceConfig("", 5)
            // returns 5.
            long value = timeSp.get(key, defaultValue);
            AcLogUtil.d(TAG, "getTraceConfig storage has cache,key=" + key + " value=" + value);
            return value;
        }
        AcLogUtil.d(TAG, "getTraceConfig mTimeSp or key is null");
        return defaultValue;
    }

    @Override
    public void removeTraceConfig(String key) {
        checkTimeSp();
        if (timeSp != null && !TextUtils.isEmpty(key)) {
            timeSp.remove(key);
            AcLogUtil.d(TAG, "removeTraceConfig removed,key=" + key);
        } else {
            AcLogUtil.d(TAG, "removeTraceConfig mTimeSp or key is null");
        }
    }
}
