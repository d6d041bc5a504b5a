/*
 * A background transaction that, when run through onTask, checks recorded local apps against a
 * server status request and starts updates. Each of the first 30 local entries whose info is valid
 * is sent as an id with its MD5. Each valid status that comes back is saved. On connected Wi-Fi,
 * the app is then handed to the update provider and reported to statistics, unless it is installed
 * and needs no update. An invalid status is copied onto the local entry with the same id, which is
 * then saved. A BaseDALException is logged and ends the run.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.heytap.cdo.jits.domain.dto.InstantDetectReqDto;
import com.heytap.cdo.jits.domain.dto.InstantDetectReqListDto;
import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.heytap.cdo.jits.domain.dto.InstantStatusListDto;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.exception.BaseDALException;
import com.nearme.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.net.NetworkStateUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsProvider;

public class BatchUpdateCheckTask extends BaseTransaction<Void> {
	public static final String TAG = "batch";

	public BatchUpdateCheckTask(Context context) {
		super(context);
	}

	public void checkInstalledApps() {
		// This is the budget for updates started while the device is on battery; updates started
		// while charging do not use it. Example: unplugged with four candidates, the first three
		// start and bring the budget to 0, and the fourth is skipped. Once the budget reaches 0,
		// no later candidate starts even if the device is charging.
		int updatesToInstall3 = 3;

		List<LocalAppInfo> infoList = AppStateManager.getInstance().getLocalApps();

		List<AdPosInfo> matchedInfoList = new ArrayList<AdPosInfo>();
		List<InstantDetectReqDto> instantLists = new ArrayList<InstantDetectReqDto>();
		if (infoList != null) {
			// limit the query size to 30
			for (int i = 0; i < 30 && i < infoList.size(); i++) {
				LocalAppInfo localAppInfo = infoList.get(i);
				new StringBuilder().append("check LocalAppInfo:").append(localAppInfo.getPackageName());
				AdPosInfo appInfo2 = AppStateManager.getInstance().getAppInfo(localAppInfo.getPackageName());
				// Entries with invalid info are neither sent nor kept in matchedInfoList, so
				// findById cannot match them later.
				if (appInfo2.isInfoValid()) {
					InstantDetectReqDto instant = new InstantDetectReqDto();
					instant.setId(appInfo2.getId());
					instant.setSumMd5(appInfo2.getMd5());
					instantLists.add(instant);
					matchedInfoList.add(appInfo2);
				}
			}
		}

		if (instantLists.size() > 0) {
			InstantDetectReqListDto reqListDto = new InstantDetectReqListDto();
			reqListDto.setItems(instantLists);
			InstantDetectRequest request = new InstantDetectRequest(reqListDto);
			try {
				// The request is synchronous on the calling thread, and only BaseDALException is
				// caught here.
				InstantStatusListDto infoWrapDto = (InstantStatusListDto) RequestManager.getNetRequestEngine().request(null, request, null);
				if (infoWrapDto != null) {
					List<InstantStatusDto> dtoList = infoWrapDto.getItems();
					if (dtoList != null && dtoList.size() > 0) {
						int updatesLeft = updatesToInstall3;
						for (InstantStatusDto dto : dtoList) {
							AdPosInfo appInfo2 = AdPosInfo.fromStatusDto(dto);
							if (appInfo2.isInfoValid()) {
								AppStateManager.getInstance().saveAppInfo(appInfo2);
								LocalAppInfo localInfo = AppStateManager.getInstance().getLocalAppInfo(appInfo2.getPkgName());
								// 无需更新
								if (localInfo.isInstalled() && !localInfo.isUpdate()) {
									continue;
								}
								// 判断是否需要自动更新
								NetworkInfo currentNetWorkInfo = NetworkStateUtil.getNetworkInfo();
								// Updates start only on a connected Wi-Fi network. On any other
								// network the status is still saved, but nothing starts.
								if (currentNetWorkInfo != null && currentNetWorkInfo.isConnected()
										&& currentNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
									if (0 < updatesLeft) {
										Intent intent = null;
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											// Passing a null receiver returns the current sticky
											// ACTION_BATTERY_CHANGED intent without registering
											// anything.
											intent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
										} else {
											intent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
										}
										// A value of 0 means the device runs on battery. A missing
										// extra gives -1, which is treated as charging and so does
										// not use the budget.
										int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
										// 未充电时才计入更新次数
										if (0 == plugged) {
											updatesLeft--;
										}
										new StringBuilder().append("to update:").append(appInfo2.getPkgName());
										// The update is tagged with source type "alarm" and this
										// app's package, and the same package and version id are
										// reported under subtype "update_alarm".
										UpdateProvider provider = (UpdateProvider) ProviderManager.getDefault().getProvider("update_provider");
										Source source = new Source();
										source.setType("alarm");
										source.setPackageName(getContext().getPackageName());
										provider.startUpdate(appInfo2.getPkgName(), source);
										reportUpdateEvent("update_alarm", appInfo2.getPkgName(), "" + appInfo2.getVId());
									}
								}
							} else {
								LogUtility.w(TAG, "快应用不可用:" + dto.toString());
								// The unavailable status is copied onto the locally matched entry,
								// and that local entry is what gets saved.
								AdPosInfo localAppInfo2 = findById(dto.getId(), matchedInfoList);
								if (localAppInfo2 != null) {
									localAppInfo2.setState(appInfo2.getStatus());
									AppStateManager.getInstance().saveAppInfo(localAppInfo2);
								}
							}
						}
					} else {
						LogUtility.w(TAG, "null == dtoList || dtoList.size() > 0:");
					}

				} else {
					LogUtility.w(TAG, "no update:infoWrapDto = null");
				}
			} catch (BaseDALException e) {
				e.printStackTrace();
				LogUtility.e(TAG, "Exception:" + e.toString());
			}

		}
	}

	/**
	 * Sends the event with the fixed update type "rpk" plus the subtype, version id and package.
	 * If no "statistics" provider is registered, the event is dropped.
	 */
	public final void reportUpdateEvent(String type, String pkg, String vid) {
		new StringBuilder().append("record:type=").append(type).append(",pkg=").append(pkg).append(",vid=").append(vid);
		Map<String, String> params = new HashMap<>();
		params.put("update_type", "rpk");
		params.put("update_subType", type);
		params.put("update_VId", vid);
		params.put("update_pkg", pkg);
		StatisticsProvider statistics = (StatisticsProvider) ProviderManager
				.getDefault().getProvider("statistics");
		if (statistics != null) {
			statistics.statisEvent3(pkg, "2020",
					"2000", params);
		}
	}

	/**
	 * A linear scan that returns the first entry with a matching id, or null if none matches.
	 */
	public final AdPosInfo findById(long id, List<AdPosInfo> infoList) {
		for (AdPosInfo other : infoList) {
			if (other.getId() == id)
				return other;
		}
		return null;

	}

	/**
	 * Runs the whole check on the transaction's thread and always returns null.
	 */
	@Override
	public Void onTask() {
		checkInstalledApps();
		return null;
	}
}
