/*
 * Turns ordered lists of StatPositionData into compact exposure strings and sends account and pay
 * events. Both converters take the header from the first element, then group consecutive elements
 * that share a rankId into one rank block; convertDataV2 writes a wider record that includes fixed
 * placeholder fields. The send methods start a StatAgent through StatMgr.begin, so each event
 * carries the shared session fields; they then add their own keys and send at once. The installed
 * pay-app and user-center versions are looked up once and cached in static fields for later pay
 * events.
 */
package com.nearme.play.sdk.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.log.StringUtils;

import java.util.List;

public class StatUtil {

	private static final String TAG = "StatUtil";

	/**
	 * Returns "" for a null or empty list. Otherwise the output is a header
	 * "moduleId-pageId-time|" followed by rank blocks "rankId-rankPosition#entry" joined by ";".
	 * Each entry is "versionId-positionInParent-srcKey", and further entries in the same block are
	 * joined by "&". Example: items with rankIds 5, 5, 6 give
	 * "m-p-t|5-0#v1-1-0&v2-2-0;6-0#v3-3-0".
	 */
	public static String convertData(List<StatPositionData> statExposeDataList) {

		if (statExposeDataList == null || statExposeDataList.size() == 0) {
			return "";
		}

		StringBuilder dataBuilder = new StringBuilder();
		String rankId;
		String rankPosition;
		String versionId;
		String key;
		String posInCard;
		String time;
		String moduleId;
		String pageId;

		StatPositionData statExposeData;
		int listCount = statExposeDataList.size();
		for (int i = 0; i < listCount; i++) {
			statExposeData = statExposeDataList.get(i);

			moduleId = statExposeData.getModuleId();
			pageId = statExposeData.getPageId();
			time = statExposeData.getTimestamp();
			rankId = statExposeData.getRankId();
			rankPosition = statExposeData.getRankPosition();
			versionId = statExposeData.getVersionId();
			posInCard = statExposeData.getPositionInParent();
			key = statExposeData.getSrcKey();

			// The header uses the moduleId, pageId and timestamp of the first element only; those
			// values from later elements are never written.
			if (i == 0) {
				dataBuilder.append(moduleId).append("-")
						.append(pageId).append("-").append(time).append("|");
			} else {
				// Only adjacent elements are grouped: rankIds 5, 6, 5 produce three blocks. The
				// comparison uses normalized rankIds, so two null rankIds both read "0" and share
				// a block.
				boolean sameRankId = statExposeDataList.get(i - 1).getRankId().equals(rankId);
				if (sameRankId) {
					//rankId和上一个相同，则为这个父资源位添加一组子资源位信息
					dataBuilder.append("&").append(versionId)
							.append("-").append(posInCard)
							.append("-").append(key);
					continue;
				}
			}

			if (i != 0) {
				//不是第一个，就先添加一个;分隔符号，并且拼接上rankId和rankPosition
				dataBuilder.append(";");
			}
			dataBuilder.append(rankId).append("-").append(rankPosition).append("#");

			dataBuilder.append(versionId)
					.append("-").append(posInCard)
					.append("-").append(key);
		}

		return dataBuilder.toString();
	}

	/**
	 * Uses the same grouping and separators as convertData, with three differences. The header
	 * gains two "-0" fields, and a block head is "rankId-rankPosition-cardCode-traceId#". Each
	 * entry has 13 "-"-joined fields: versionId, positionInParent, srcKey, odsId, literal 0,
	 * literal 1, relativeAppId, literal 0, appId, targetId, literal 0, literal 0 and experimentId.
	 * Any change to this order must be made in both the "&" branch and the block-head branch.
	 */
	public static String convertDataV2(List<StatPositionData> statExposeDataList) {

		if (statExposeDataList == null || statExposeDataList.size() == 0) {
			return "";
		}

		StringBuilder dataBuilder = new StringBuilder();
		String rankId;
		String rankPosition;
		String cardCode;
		String traceId;
		String appId;
		String versionId;
		String key;
		String posInCard;
		String time;
		String moduleId;
		String pageId;
		String odsId;
		String relativeAppId;
		String targetId;
		String experimentId;

		StatPositionData statExposeData;
		int listCount = statExposeDataList.size();
		for (int i = 0; i < listCount; i++) {
			statExposeData = statExposeDataList.get(i);

			moduleId = statExposeData.getModuleId();
			pageId = statExposeData.getPageId();
			time = statExposeData.getTimestamp();
			rankId = statExposeData.getRankId();
			rankPosition = statExposeData.getRankPosition();
			cardCode = statExposeData.getCardCode();
			traceId = statExposeData.getTraceId();
			appId = statExposeData.getAppid();
			versionId = statExposeData.getVersionId();
			posInCard = statExposeData.getPositionInParent();
			key = statExposeData.getSrcKey();
			odsId = statExposeData.getOdsId();
			// relativeAppId, moduleId and pageId are not normalized: a null is appended as the
			// text "null", and a value containing "-" adds extra fields.
			relativeAppId = statExposeData.getRelativeAppId();
			targetId = statExposeData.getTargetId();
			experimentId = statExposeData.getExperimentId();

			if (i == 0) {
				dataBuilder.append(moduleId).append("-")
						.append(pageId).append("-").append(time)
						.append("-0")
						.append("-0")
						.append("|");
			} else {
				boolean sameRankId = statExposeDataList.get(i - 1).getRankId().equals(rankId);
				if (sameRankId) {
					//rankId和上一个相同，则为这个父资源位添加一组子资源位信息
					dataBuilder.append("&").append(versionId)
							.append("-").append(posInCard)
							.append("-").append(key)
							.append("-").append(odsId)
							.append("-").append("0")
							.append("-").append("1")
							.append("-").append(relativeAppId)
							.append("-").append("0")
							.append("-").append(appId)//appid
							.append("-").append(targetId)//targetid
							.append("-").append("0")
							.append("-").append("0")
							.append("-").append(experimentId);//experiment_id
					continue;
				}
			}

			if (i != 0) {
				//不是第一个，就先添加一个;分隔符号，并且拼接上rankId和rankPosition
				dataBuilder.append(";");
			}
			dataBuilder.append(rankId).append("-")
					.append(rankPosition).append("-")
					.append(cardCode).append("-")
					.append(traceId)
					.append("#");

			dataBuilder.append(versionId)
					.append("-").append(posInCard)
					.append("-").append(key)
					.append("-").append(odsId)
					.append("-").append("0")
					.append("-").append("1")
					.append("-").append(relativeAppId)
					.append("-").append("0")
					.append("-").append(appId)//appid
					.append("-").append(targetId)//targetid
					.append("-").append("0")
					.append("-").append("0")
					.append("-").append(experimentId);//experiment_id
		}

		return dataBuilder.toString();
	}

	private static String payAppVersionCode;

	/**
	 * The version is looked up only while the cached value is empty by StringUtils.isEmpty, so a
	 * lookup that returned "" is retried on the next call. On API 31 and later a different package
	 * is queried than on older releases.
	 */
	public static String getPayAppVersion(Context context) {
		if (StringUtils.isEmpty(payAppVersionCode)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				payAppVersionCode = getVersion(context, "com.oplus.pay");
			} else {
				payAppVersionCode = getVersion(context, "com.nearme.atlas");
			}
		}
		QGLog.d(TAG, "payAppVersionCode=" + payAppVersionCode);
		return payAppVersionCode;
	}

	private static String userCenterVersionCode;

	/**
	 * Cached in a static field after the first non-empty result. The value comes from
	 * AccountHelper and is converted with String.valueOf.
	 */
	public static String getUserCenterVersionCode(Context context) {
		if (StringUtils.isEmpty(userCenterVersionCode)) {
			userCenterVersionCode = String.valueOf(AccountHelper.getUserCenterVersionCode(context));
		}
		QGLog.d(TAG, "userCenterVersionCode=" + userCenterVersionCode);
		return userCenterVersionCode;
	}

	/**
	 * Reads the "PAY_VERSION_NAME" meta-data of the named package. Any exception, such as the
	 * package not being installed or having no meta-data, is logged and "" is returned.
	 */
	private static String getVersion(Context context, String pkgName) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			return applicationInfo.metaData.getString("PAY_VERSION_NAME");
		} catch (Exception e) {
			QGLog.e(TAG, e.getMessage());
		}
		return "";
	}

	/**
	 * is_success is "0" on success and "1" on failure. On failure the error text goes into remark,
	 * where String.valueOf turns null into "null". Event "101" also gets is_auto and is_plugin set
	 * to "0".
	 */
	public static void sendAccountStat(Context context, String eventId, String packageName, boolean accountSuccess, String errorLog) {
		StatAgent agent = StatMgr.getInstance().begin(context, "2501", eventId)
				.add("p_k", packageName)
				.add("game_pkg_name", packageName)
				.add("is_success", accountSuccess ? "0" : "1");

		if (!accountSuccess) {
			agent.add("remark", String.valueOf(errorLog));
		}
		if ("101".equals(eventId)) {
			agent.add("is_auto", "0");
			agent.add("is_plugin", "0");
		}

		agent.send();

	}


	/**
	 * Adds the cached user-center and pay-app versions, which runs their lookups on first use.
	 * order_no is added only when non-empty.
	 */
	public static void sendPayStat(Context context, String eventId, String packageName, String orderNo) {
		StatAgent agent = StatMgr.getInstance().begin(context, "2501", eventId)
				.add("p_k", packageName)
				.add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
				.add("payapp_v", StatUtil.getPayAppVersion(context));
		if (!StringUtils.isEmpty(orderNo)) {
			agent.add("order_no", orderNo);
		}

		agent.send();

	}


}
