/*
 * Checks every installed card for updates in one batch request and acts on each record the server
 * returns. checkCardUpdates first walks the nested card map from AppStateManager and builds one
 * request item per installed card, recording a check-start statistic for each. It then sends a
 * single synchronous request. Each valid returned record is saved as runtime info and, when the
 * matching local card is flagged for update, an install is scheduled only on Wi-Fi with battery at
 * least 0.3 or charging. An invalid record with a positive id sets the matching local card's
 * runtime state to -1. onTask is the transaction entry point and only runs this check.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.base.ResponseCode;
import com.heytap.cdo.jits.domain.dto.widget.Check4UpdateReqDto;
import com.heytap.cdo.jits.domain.dto.widget.Check4UpdateReqItem;
import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.exception.BaseDALException;
import com.nearme.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.net.NetworkStateUtil;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.RuntimeStatisticsManager;

/**
 * Transaction with a Void result: the work is done through AppStateManager, statistics and install
 * scheduling rather than through a returned value.
 */
public class CardBatchUpdater extends BaseTransaction<Void> {
    public static final String TAG = "CardBatch";

    public CardBatchUpdater(Context context) {
        super(context);
    }

    /**
     * Passes the same three arguments straight to logInstallResult.
     */
    public static void logInstall(String pkg, int installCount, int updateCount) {
        logInstallResult(pkg, installCount, updateCount);
    }

    public static void logInstallResult(String pkg, int installCount, int updateCount) {
        // the message is built but never written anywhere
        new StringBuilder().append("install ").append(pkg).append(" result:").append(installCount).append(",")
                .append(updateCount);
    }

    /**
     * Works in two phases: collect request items from local state, then send one request and
     * handle each returned record. No request is sent when the card map is null or empty, or when
     * no card in it is installed.
     */
    public void checkCardUpdates() {
        final List<Check4UpdateReqItem> checkList = new ArrayList<>();
        final Map<String, Map<String, CachedAppInfo>> cardMap = AppStateManager.getInstance().getCardMap();
        if (cardMap != null && !cardMap.isEmpty()) {
            for (Map<String, CachedAppInfo> subMap : cardMap.values()) {
                for (CachedAppInfo localInfo : subMap.values()) {
                    // Only installed cards are checked, so uninstalled entries get neither a start
                    // statistic nor a request item.
                    if (!localInfo.isInstalled()) {
                        continue;
                    }
                    new StringBuilder().append("check card: ").append(localInfo.getPkgName())
                            .append(localInfo.getPath()).append(", local version: ")
                            .append(localInfo.getVersionCode());
                    RuntimeStatisticsManager.getDefault()
                            .recordCheckUpdateStart(localInfo.getPkgName(), localInfo.getPath());
                    // The stored runtime info is overwritten with the cached id and version code,
                    // so the request reports the locally installed version; the digest still comes
                    // from the runtime info.
                    final CardRuntimeInfo info = AppStateManager.getInstance()
                            .getCardRuntimeInfo(localInfo.getPkgName(), localInfo.getPath());
                    info.setId(localInfo.getId());
                    info.setVersionCode(localInfo.getVersionCode());
                    // Id, version code and digest are read back through the WidgetViewDto form to
                    // fill the request item.
                    final WidgetViewDto localWidgetViewDto = info.toWidgetViewDto();
                    final Check4UpdateReqItem checkItem = new Check4UpdateReqItem();
                    checkItem.setId(localWidgetViewDto.getId());
                    checkItem.setVersionCode(localWidgetViewDto.getVersionCode());
                    checkItem.setDigest(localWidgetViewDto.getDigest());
                    checkList.add(checkItem);
                }
            }
        }

        // checkList is non-empty only if cardMap was non-null, which findLocalCardById relies on
        // later.
        if (!checkList.isEmpty()) {
            final Check4UpdateReqDto reqDto = new Check4UpdateReqDto();
            reqDto.setReqItems(checkList);
            final Check4UpdateRequest request = new Check4UpdateRequest(reqDto);
            try {
                // Blocks the calling thread until the response arrives; the cast fixes the
                // response data as a list of WidgetViewDto.
                final Response<List<WidgetViewDto>> response = (Response<List<WidgetViewDto>>) RequestManager.getNetRequestEngine()
                        .request(null, request, null);
                // Success means the response code equals ResponseCode.SUCCESS's code; any other
                // code falls through to the error logging below.
                if (response != null && response.getCode().equals(ResponseCode.SUCCESS.getCode())) {
                    final List<WidgetViewDto> widgetDtos = response.getData();
                    // A successful response without data ends the check, so no card receives an
                    // end statistic.
                    if (widgetDtos == null) {
                        LogUtility.e(TAG, "widgetDtos is null");
                        return;
                    }
                    new StringBuilder().append("widgetDtos: ").append(widgetDtos.size());
                    for (WidgetViewDto dto : widgetDtos) {
                        // Validity is decided by isInfoValid on the converted record, and each
                        // branch handles one record independently.
                        final CardRuntimeInfo remoteSubInfo = CardRuntimeInfo.fromWidgetViewDto(dto);
                        if (remoteSubInfo.isInfoValid()) {
                            new StringBuilder().append("get valid remoteSubPackageInfo: ")
                                    .append(remoteSubInfo.getPackageName()).append(remoteSubInfo.getCardPath())
                                    .append(", version = ").append(remoteSubInfo.getVersionCode());
                            // The server's info is saved before the update decision, so it is
                            // stored even when the install is later skipped for network or battery
                            // reasons.
                            AppStateManager.getInstance().saveCardRuntimeInfo(remoteSubInfo);
                            // A record with an empty privilege is only reported to statistics; it
                            // is still processed normally.
                            if (TextUtils.isEmpty(remoteSubInfo.getPrivilege())) {
                                RuntimeStatisticsHelper.getDefault()
                                        .recordNoPrivilegeBinary(remoteSubInfo.getPackageName(), "request",
                                                remoteSubInfo.toString(), "batchRequest");
                            }
                            // Matches by id against all local cards, including uninstalled ones; a
                            // record with no local match is only logged.
                            final CachedAppInfo cachedAppInfo = findLocalCardById(dto.getId(), cardMap);
                            if (cachedAppInfo != null) {
                                final String pkg = cachedAppInfo.getPkgName();
                                final String cardCode = cachedAppInfo.getPath();
                                // The update decision comes from the cached isUpdate flag, not
                                // from comparing version codes here; the end statistic passes its
                                // negation with both local and remote version codes.
                                final boolean needUpdate = cachedAppInfo.isUpdate();
                                RuntimeStatisticsManager.getDefault()
                                        .recordCardCheckUpdateEnd(pkg, cardCode, !needUpdate, "batch_update", cachedAppInfo.getVersionCode(),
                                                remoteSubInfo.getVersionCode(), true);
                                new StringBuilder().append(cachedAppInfo.getPkgName())
                                        .append(cachedAppInfo.getPath()).append(", needUpdate:").append(needUpdate)
                                        .append(", localVersion = ").append(cachedAppInfo.getVersionCode());
                                if (needUpdate) {
                                    boolean isWiFi = false;
                                    final NetworkInfo networkInfo = NetworkStateUtil.getNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        // isWiFi stays false when there is no connected network.
                                        isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                                    }
                                    // Looks up the provider registered under "BatteryProvider" and
                                    // casts it, so that name must map to a BatteryInfoProvider.
                                    final BatteryInfoProvider batteryProvider = (BatteryInfoProvider) ProviderManager.getDefault()
                                            .getProvider("BatteryProvider");
                                    // If a battery call throws, any value read before the
                                    // exception is kept and the rest stay at 0 and false; with
                                    // neither read, the install is skipped.
                                    float battery = 0;
                                    boolean charging = false;
                                    try {
                                        battery = batteryProvider.getBatteryLevel(this.getContext());
                                        charging = batteryProvider.isCharging(this.getContext());
                                    } catch (Exception e) {
                                        LogUtility.w(TAG, "Fail to get battery level: " + e.getMessage());
                                    }
                                    // Example: Wi-Fi at 0.25 and not charging is skipped, Wi-Fi at
                                    // 0.25 while charging installs, mobile data at 0.9 is skipped.
                                    if (isWiFi && (battery >= 0.3 || charging)) {
                                        new StringBuilder().append("install update:")
                                                .append(cachedAppInfo.getPkgName())
                                                .append(cachedAppInfo.getPath());
                                        // Schedules the install by package name and card path,
                                        // with a new CardInstallCallback for each card.
                                        CardInstallManager.getInstance().scheduleInstallCard(cachedAppInfo.getPkgName(),
                                                cachedAppInfo.getPath(), null, new CardInstallCallback());
                                    } else {
                                        new StringBuilder().append("not update: isWiFi: ").append(isWiFi)
                                                .append(", battery\uff1a").append(battery).append(", charging: ")
                                                .append(charging);
                                    }
                                }
                            } else {
                                LogUtility.w(TAG, "LocalSubPackageInfo is null");
                            }
                        } else {
                            // Invalid record: the server data is not saved, and only the matching
                            // local card's state is changed.
                            final long cardId = dto.getId();
                            LogUtility.w(TAG, "get invalid remoteSubPackageInfo, id = " + cardId);
                            // Ids of zero or below are not looked up, so such records are only
                            // logged.
                            if (cardId > 0) {
                                final CachedAppInfo cachedAppInfo2 = findLocalCardById(cardId, cardMap);
                                if (cachedAppInfo2 == null) {
                                    // Moves on to the next returned record when no local card has
                                    // this id.
                                    continue;
                                }
                                final CardRuntimeInfo localInfo2 = AppStateManager.getInstance()
                                        .getCardRuntimeInfo(cachedAppInfo2.getPkgName(), cachedAppInfo2.getPath());
                                // State -1 is stored on the local runtime info, and the end
                                // statistic gets remote version -1 and a false final flag.
                                localInfo2.setState(-1);
                                AppStateManager.getInstance().saveCardRuntimeInfo(localInfo2);
                                RuntimeStatisticsManager.getDefault()
                                        .recordCardCheckUpdateEnd(cachedAppInfo2.getPkgName(), cachedAppInfo2.getPath(), false,
                                                "batch_update", cachedAppInfo2.getVersionCode(), -1, false);
                            }
                        }
                    }
                    // Returning here leaves the failure logging below to null or non-success
                    // responses only.
                    return;
                }
                if (response == null) {
                    LogUtility.e(TAG, "checkSubPackageUpgrade failed: get null response");
                } else {
                    LogUtility.e(TAG, "checkSubPackageUpgrade failed: response error code: " + response.getCode());
                }
            } catch (BaseDALException e2) {
                // A network-layer failure is printed and the method returns normally, with no
                // retry and no end statistics.
                e2.printStackTrace();
            }
        }
    }

    /**
     * Linear scan over every inner map; the first card whose id equals cardId wins, and null means
     * none matched. cardMap must not be null.
     */
    public final CachedAppInfo findLocalCardById(long cardId, Map<String, Map<String, CachedAppInfo>> cardMap) {
        for (Map<String, CachedAppInfo> subMap : cardMap.values()) {
            for (CachedAppInfo info : subMap.values()) {
                if (info.getId() == cardId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Runs the batch check on the transaction's thread and returns null as the Void result.
     */
    @Override
    public Void onTask() {
        this.checkCardUpdates();
        return null;
    }
}
