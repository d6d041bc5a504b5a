/*
 * Holds two remotely configured exit switches, each with a set of launch sources that opt out of
 * it, and answers whether quitting should open the hall and whether to show a quit dialog. Until
 * parseJson runs, both switches are 1 and both sets are empty, so both checks return true. Each
 * check passes only when its switch equals 1 and the current launch source is not in its set.
 */
package com.nearme.play.sdk.gcsdk

import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.quitguide.LaunchUtil
import org.json.JSONArray
import org.json.JSONObject

object GcSdkExitManager {

	const val TAG: String = "GcSdkExitManager"

	private var openHallWhenQuit: Int = 1

	private var openHallBlackSources: MutableSet<String> = mutableSetOf()

	private var showQuitDialog: Int = 1

	private var showQuitDialogBlackSources: MutableSet<String> = mutableSetOf()


	fun needOpenHallWhenQuit(): Boolean {
		//开关:退出游戏时是否打开大厅
		if (1 == openHallWhenQuit) {
			//判断是当前启动来源是否开启了退出游戏打开大厅功能
			val launchSource: String? = LaunchUtil.getLaunchSource(InstantGameSDK.getGameEngineHelper())
			// A null launch source is never in the set, because only non-empty strings are added,
			// so the check returns true for it.
			if (!openHallBlackSources.contains(launchSource)) {
				return true
			}
		}
		return false
	}


	fun needShowQuitDialog(): Boolean {
		//开关:退出游戏时是否显示弹窗
		if (1 == showQuitDialog) {
			//判断当前启动来源是否开启了退出游戏显示弹窗功能
			val launchSource: String? = LaunchUtil.getLaunchSource(InstantGameSDK.getGameEngineHelper())
			if (!showQuitDialogBlackSources.contains(launchSource)) {
				return true
			}
		}
		return false
	}


	fun parseJson(gcExitJson: JSONObject) {
		try {
			//退出游戏时是否打开大厅:默认0
			openHallWhenQuit = gcExitJson.optInt("openHallWhenQuit", 0)
			val openHallBlackSourcesJson: JSONArray? = gcExitJson.optJSONArray("openHallBlackSources")
			// A missing array leaves the previous set unchanged; a present array replaces the set,
			// and empty entries are skipped.
			if (openHallBlackSourcesJson != null) {
				openHallBlackSources.clear()
				val size = openHallBlackSourcesJson.length()
				for (i in 0 until size) {
					val jsonString = openHallBlackSourcesJson.optString(i, "")
					if (jsonString.isNotEmpty()) {
						openHallBlackSources.add(jsonString)
					}
				}
			}
			//退出游戏时是否显示弹窗:默认0
			showQuitDialog = gcExitJson.optInt("showQuitDialog", 0)
			val showQuitDialogBlackSourcesJson: JSONArray? = gcExitJson.optJSONArray("showQuitDialogBlackSources")
			if (showQuitDialogBlackSourcesJson != null) {
				showQuitDialogBlackSources.clear()
				val size = showQuitDialogBlackSourcesJson.length()
				for (i in 0 until size) {
					val jsonString = showQuitDialogBlackSourcesJson.optString(i, "")
					if (jsonString.isNotEmpty()) {
						showQuitDialogBlackSources.add(jsonString)
					}
				}
			}
		} catch (e: Exception) {
			// An exception stops parsing partway through, so fields assigned before it keep their
			// new values while later fields keep their old ones.
			QGLog.e(TAG, "parseJson error=${e.message}")
		}
	}
}
