/*
 * Keeps a per-position enable flag with an expiry time in a 100-entry LRU cache and answers
 * queries from it, fetching fresh state over the network in the background. checkEnable reads the
 * cache, returns its answer at once, and starts a refresh through refresh when the entry is
 * missing or expired. The refresh task builds a protobuf request from the builder that init
 * prepares and stores the decoded result through add. Until init succeeds, refresh does nothing,
 * so checkEnable keeps returning true for unknown positions.
 */
package com.ixtavio.mobad.service.filter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.biz.proto.StateRequest;
import com.ixtavio.mobad.biz.proto.StateResponse;
import com.ixtavio.mobad.service.request.ProtocolManager;
import com.ixtavio.mobad.service.request.ReqTool;

import java.io.IOException;

import okio.BufferedSource;

public class AdFilterManager {

    private static final String TAG = "StateManager";

    //checkUrl: 频控检测地址
    private final static String checkUrl = "https://service.example/show/frequency/req/check";

    private Context mContext;

    //状态请求构建器
    private StateRequest.Builder mRequestBuilder;

    /**
     * 状态缓存 (isEnable,到期时间)
     */
    private LruCache<String, StateData> mStateMap = new LruCache<>(100);

    /**
     * Immutable snapshot of one position's state; expiredTime is on the
     * SystemClock.elapsedRealtime clock, so it is not affected by wall-clock changes.
     */
    public static class StateData {
        private final boolean isEnable;
        private final long expiredTime;

        public StateData(boolean isEnable, long expiredTime) {
            this.isEnable = isEnable;
            this.expiredTime = expiredTime;
        }
    }

    private void add(String posId, boolean isEnable, int validTime) {
        LogTool.dArray(TAG, "update", posId, isEnable, validTime);
        // validTime is added to elapsed milliseconds, e.g. at 10000 with validTime 5000 the entry
        // expires at 15000.
        mStateMap.put(posId, new StateData(isEnable, SystemClock.elapsedRealtime() + validTime));
    }

    private void checkToUpdate(String posId, StateData state) {
        if (state == null || isExpiredTime(state)) {
            refresh(posId);
        }
    }

    private boolean isExpiredTime(StateData state) {
        // A null state counts as expired, and the entry expires exactly at expiredTime.
        return state == null || SystemClock.elapsedRealtime() >= state.expiredTime;
    }

    private void refresh(final String posId) {
        // Before init there is no builder, so no request is sent.
        if (mRequestBuilder == null) {
            return;
        }
        if (TextUtils.isEmpty(checkUrl)) {
            return;
        }
        ThreadPoolTool.executeNetTask(new Runnable() {
            @Override
            public void run() {
                final StateRequest request;
                // Locks on the same instance as init, because the shared builder is mutated by
                // each posId() call before build().
                synchronized (AdFilterManager.this) {
                    request = mRequestBuilder
                            .devInfo(ProtocolManager.getDeviceInfo(mContext, false))
                            .instantInfo(ProtocolManager.getInstantInfo())
                            .xgameInfo(ProtocolManager.getXgameInfo())
                            .marketInfo(ProtocolManager.getMarketInfo(mContext))
                            .posId(posId)
                            .build();
                }
                ReqTool.Response response = ReqTool.executeProtoBuf(mContext, checkUrl, request.encode(), new ReqTool.IParser<StateResponse>() {
                    @Override
                    public StateResponse doParse(BufferedSource stream) throws IOException {
                        return StateResponse.ADAPTER.decode(stream);
                    }
                });
                LogTool.dArray(TAG, "refresh:", response.code, response.targetData);
                // Non-200 responses or undecoded bodies leave the cache unchanged, so the next
                // check starts another refresh.
                if (response.code == 200 && response.targetData != null) {
                    StateResponse result = (StateResponse) response.targetData;
                    // Only code 0 (enable) and 1035 (disable) update the cache; any other code is
                    // ignored.
                    if (result.code.intValue() == 0) {
                        add(posId, true, result.validTime);
                    } else if (result.code.intValue() == 1035) {//适配接口返回错误码
                        add(posId, false, result.validTime);
                    }
                }
            }
        });
    }

    public boolean checkEnable(String posId) {
        // An empty position id is always reported as disabled.
        if (TextUtils.isEmpty(posId)) {
            return false;
        }

        StateData state = mStateMap.get(posId);
        if (state == null) {
            refresh(posId);
            // Unknown positions are allowed while their first refresh is in flight.
            return true;
        }
        if (state.isEnable) {
            //外面给true的情况才需要判断更新
            checkToUpdate(posId, state);
            return true;
        }
        // A disabled entry that has expired is allowed again until the refresh reports otherwise.
        if (isExpiredTime(state)) {
            refresh(posId);
            return true;
        }
        // Only a disabled, unexpired entry blocks the position.
        return false;
    }

    public synchronized void init(Context context, String appId, String pkg, int platform, int sdkVer) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        // Only the first successful call takes effect; later calls keep the original context and
        // builder.
        if (mContext != null) {
            return;
        }

        mContext = context.getApplicationContext();

        mRequestBuilder = new StateRequest.Builder()
                .appId(appId)
                .packageName(pkg)
                .platform(platform)
                .sdkVerCode(sdkVer)
                .platformPkgName(context.getPackageName());
    }

    /**
     * Sets the state directly without a network call, replacing any cached entry for posId.
     */
    public void update(String posId, boolean isEnable, int validTime) {
        add(posId, isEnable, validTime);
    }
}
