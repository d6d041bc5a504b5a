/*
 * Fetches the ad filter rules for one game and hands them to a game helper. `init` stores the
 * package name as the request origin and the helper. It then builds the response listener and
 * sends the first request through `reqAdConfigFilter`. On a success code with an
 * `EnginerAdConfigDto` payload, the listener pushes the filter code to the ad SDK through the
 * helper and saves the code and the splash-ban flag. The origin, helper and listener are instance
 * state, so `init` must run before `reqAdConfigFilter` can send anything.
 */
package com.nearme.play.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.config.EnginerAdConfigDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.transaction.TransactionEndListener;

public class AdConfigFilterManager {

    private Context mContext;
    /**
     * Created lazily and without synchronization, so only the context passed on the first
     * `getInstance` call is kept and later contexts are ignored.
     */
    private static AdConfigFilterManager sInstance;
    private String mOrigin = "";
    private IGameEngineHelper mGameHelper;
    /**
     * Set only in `init`, and every request passes it as the callback, so each response is handled
     * here.
     */
    TransactionEndListener<Response> mTransactionEndUIListener;

    private AdConfigFilterManager(Context context) {
        mContext = context;
    }

    public static AdConfigFilterManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdConfigFilterManager(context);
        }
        return sInstance;
    }

    public void init(String packageName, IGameEngineHelper quitGuideHelper) {
        mOrigin = packageName;
        mGameHelper = quitGuideHelper;
        // Each `init` call replaces the listener, and later requests use the newest one.
        mTransactionEndUIListener = new TransactionEndListener<Response>() {
            @Override
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                QGLog.e(AdConstants.AD_FILTER_TAG, "Resp onTransactionFailedUI type=" + type + ", id=" + id + ", code=" + code + ", reason=" + failedReason);
            }

            @Override
            public void onTransactionSuccess(int type, int id, int code, Response result) {
                QGLog.d(AdConstants.AD_FILTER_TAG,
                        "Resp type=" + type + ", id=" + id + ", code=" + code);
                if (result == null) {
                    // A success with no body is routed to the failure callback so that it is
                    // logged the same way as a real failure.
                    onTransactionFailed(type, id, code, new Throwable("success but result is null"));
                } else {
                    try {
                        if (ResponseCode.SUCCESS.getCode().equals(result.getCode())) {
                            if (result.getData() != null && result.getData() instanceof EnginerAdConfigDto) {
                                EnginerAdConfigDto dto = (EnginerAdConfigDto) result.getData();
                                final String filterCode = dto.getAdTypeCode();
                                // A missing flag counts as false, so splash ads stay allowed
                                // unless the server explicitly forbids them.
                                final boolean filterSplash = dto.getForBiddenOpenAd() != null ? dto.getForBiddenOpenAd() : false;
                                QGLog.d(AdConstants.AD_FILTER_TAG, "Resp dto filter code =" + filterCode + ", is filter splash =" + filterSplash + "  result=" + result.toString());
                                // Without a helper, the config is only logged: it is neither
                                // applied to the ad SDK nor saved.
                                if (mGameHelper != null) {
                                    mGameHelper.setFilterCodeToAdSdk(filterCode);
                                    mGameHelper.saveAdFilterRules(mContext, mOrigin, filterCode, filterSplash);
                                }
                            } else {
                                QGLog.e(AdConstants.AD_FILTER_TAG, "Resp success but result.data is null ");
                            }
                        } else {
                            QGLog.e(AdConstants.AD_FILTER_TAG, "Resp req not success ");
                        }
                    } catch (Exception ex) {
                        QGLog.e(AdConstants.AD_FILTER_TAG, "Resp reqAdConfigFilter exception = " + ex.toString());
                    }
                }
            }
        };
        reqAdConfigFilter();
    }


    /** 请求网络配置 */
    public void reqAdConfigFilter() {
        try {
            // The origin starts empty, so a call before `init` logs and returns without sending a
            // request.
            if (TextUtils.isEmpty(mOrigin)) {
                QGLog.d(AdConstants.AD_FILTER_TAG, "req origin is null");
                return;
            }
            AdConfigFilterRequest request = new AdConfigFilterRequest(mOrigin);
            QGLog.d(AdConstants.AD_FILTER_TAG, "request begins origin is " + mOrigin + " url = " + request.getUrl());
            // The result arrives asynchronously in the listener built by `init`.
            QgNetWorkManager.getInstance().request(request, mTransactionEndUIListener);
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.e(AdConstants.AD_FILTER_TAG, " ex = is " + e.toString());
        }
    }

}
