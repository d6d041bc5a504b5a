/*
 * Copies permissions that an installed third-party app already holds onto a hap package's runtime
 * permissions. thirdPartAppPermissionSync drives the whole path: it keeps mapped android
 * permissions, drops those already recorded as synced in MMKV, checks the rest against the
 * package's stored config, verifies the config's app by SHA-256 signature, and then requires every
 * remaining permission to be granted to that app. Only then are the permissions recorded as synced
 * and granted through RuntimePermissionManager. Each exit reports a statistics event, with a
 * Constant reason code on failure.
 */
package org.brivirel.bridge.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility

import java.security.MessageDigest

import org.brivirel.bridge.storage.MMKVUtil
import org.json.JSONArray
import org.brivirel.common.json.JSONObject
import org.brivirel.common.utils.SignatureUtils
import org.brivirel.common.utils.TimeLogUtil
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatisticsProvider

class ThirdPartPermissionSync {

    /**
     * Lowercase names that permissionMap maps to; config entries and candidate permissions are
     * compared through these values, not through raw Android names.
     */
    val LOCATION = "location"
    val CALENDAR = "calendar"
    val CONTACTS = "contacts"
    val SMS = "sms"
    val READ_MEDIA_IMAGES = "read_media_images"
    val READ_MEDIA_VIDEO = "read_media_video"
    val READ_MEDIA_AUDIO = "read_media_audio"
    val WRITE_EXTERNAL_STORAGE = "write_external_storage"
    val READ_PHONE_STATE = "read_phone_state"
    val QUERY_ALL_PACKAGES = "query_all_packages"
    val RECORD_AUDIO = "record_audio"
    val ACTIVITY_RECOGNITION = "activity_recognition"
    val BLUETOOTH = "bluetooth"

    val TAG = "PermissionSync"
    /**
     * Indexed by a 4-bit nibble (0..15) in byte2HexString to give lowercase hex digits.
     */
    val HEX_ARRAY = "0123456789abcdef".toCharArray()

    /**
     * Keys mix group names and single permission names, because the private getPermissionGroup
     * returns the permission itself for media, audio, activity, phone-state, storage and
     * package-query permissions.
     */
    private val permissionMap: Map<String, String> by lazy { initMap() }

    /**
     * Reason codes sent as the code field of event 106: already synced, no stored config, config
     * lacks a permission, app missing or signature mismatch (also used for any thrown exception),
     * and app not granted.
     */
    object Constant {
        const val ALREADY_SYNCED = "1001"
        const val NOT_IN_WHITELIST = "1002"
        const val WHITELIST_NO_PERMISSION = "1003"
        const val THIRD_APP_NOT_INSTALLED = "1004"
        const val THIRD_APP_NOT_GRANTED = "1005"
    }


    /**
     * The sync loop tests only the granted bit of each requestedPermissionsFlags value, so other
     * set bits do not matter.
     */
    enum class PermissionFlag(val value: Int) {
        DENIED(1), GRANTED(3)
    }

    /**
     * Reads the per-package record of synced permissions from MMKV. An empty stored string gives a
     * new empty object; if parsing throws, the assignment never happens, so the same empty object
     * is returned after logging. The result is never null.
     */
    private fun getSyncedJson(hapPkg: String?): JSONObject {
        var permissionSyncedJson: JSONObject? = JSONObject()
        try {
            val json = MMKVUtil.getInstance().getRpkPermissionSynced(hapPkg)
            if (TextUtils.isEmpty(json)) {
                return permissionSyncedJson!!
            }
			
			// 已同步权限表，如：{"android.permission.ACCESS_FINE_LOCATION":true}
            permissionSyncedJson = JSONObject(json)
        } catch (e: Exception) {
			LogUtility.e(TAG, "getSyncedJson: ", e)
        }
        return permissionSyncedJson!!
    }

    /**
     * Insertion-ordered table keyed by Android group names for location, calendar, contacts and
     * SMS, and by single permission names for the rest; the nearby-devices group has no entry.
     */
    private fun initMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["android.permission-group.LOCATION"] = LOCATION
        map["android.permission-group.CALENDAR"] = CALENDAR
        map["android.permission-group.CONTACTS"] = CONTACTS
        map["android.permission-group.SMS"] = SMS
        map[Manifest.permission.READ_MEDIA_IMAGES] = READ_MEDIA_IMAGES
        map[Manifest.permission.READ_MEDIA_VIDEO] = READ_MEDIA_VIDEO
        map[Manifest.permission.READ_MEDIA_AUDIO] = READ_MEDIA_AUDIO
        map[Manifest.permission.READ_PHONE_STATE] = READ_PHONE_STATE
        map[Manifest.permission.WRITE_EXTERNAL_STORAGE] = WRITE_EXTERNAL_STORAGE
        map[Manifest.permission.QUERY_ALL_PACKAGES] = QUERY_ALL_PACKAGES
        map[Manifest.permission.RECORD_AUDIO] = RECORD_AUDIO
        map[Manifest.permission.ACTIVITY_RECOGNITION] = ACTIVITY_RECOGNITION
        map[Manifest.permission.BLUETOOTH] = BLUETOOTH
        return map
    }

    /**
     * 将第三方应用已授予的权限同步给快应用
     */
    fun thirdPartAppPermissionSync(hapPkg: String, permissions: Array<String>): Boolean {
        try {
            // Start time for the TimeLogUtil.log call made on success.
            TimeLogUtil.setStartTime(System.currentTimeMillis())
            // Example: [CAMERA, READ_CONTACTS, hap.permission.X] becomes [READ_CONTACTS], since
            // only android.permission names known to the private getPermissionGroup survive.
            val validPermissions = filterSystemPermission(permissions)
            if (validPermissions.isEmpty()) {
                LogUtility.w(TAG, "permissions illegal")
                return false
            }
            // Event 104 is reported only once at least one candidate permission is valid.
            reportThirdPartPermission(hapPkg, "104", "")
            // A permission is dropped only if the synced record holds true for its exact name;
            // permissions of one group are not merged here.
            val unSyncedPermissions =
                filterUnSyncedPermission(getSyncedJson(hapPkg), validPermissions)
            if (unSyncedPermissions.isEmpty()) {
                reportThirdPartPermission(hapPkg, "106", Constant.ALREADY_SYNCED)
				return false
            }

            //第三方config权限表
            val thirdPartJson = MMKVUtil.getInstance().getRpkThirdPartPermission(hapPkg)
            if (TextUtils.isEmpty(thirdPartJson)) {
                LogUtility.w(TAG, "rpk config permission empty")
                reportThirdPartPermission(hapPkg, "106", Constant.NOT_IN_WHITELIST)
                return false
            }
            val thirdPartJsonObj = JSONObject(thirdPartJson)
            StringBuilder().append("config： ").append(thirdPartJson).append(" , configItem: ").append(thirdPartJsonObj)
            // Every unsynced permission must map to a value that some config entry also maps to; a
            // missing permissions array fails the check.
            if (!checkHasPermission(thirdPartJsonObj.optJSONArray("permissions"), unSyncedPermissions)) {
                LogUtility.w(TAG, "filter permission is null or empty")
                reportThirdPartPermission(hapPkg, "106", Constant.WHITELIST_NO_PERMISSION)
                return false
            }

            // 第三方应用包名
            val appPkg = thirdPartJsonObj.optString("appPkg")
            
			// 读配置文件sign字段
			val sign = thirdPartJsonObj.optString("sign")
			
            // 获取config signs配置
			val thirdSigns = thirdPartJsonObj.optString("signs")

            // Counts down once per unsynced permission found granted to the app; success needs it
            // to reach 0.
            var unGrant = unSyncedPermissions.size
            
			// 获取apk包信息，内包含权限授予flag，签名匹配时才返回
			val pi = appPackagePassed(appPkg, sign, thirdSigns) ?: run {
                reportThirdPartPermission(hapPkg, "106", Constant.THIRD_APP_NOT_INSTALLED)
                return false
            }
            // Existing entries of the stored record stay, and the newly synced ones are added to
            // this object before it is saved.
            val syncPermissions = getSyncedJson(hapPkg)
            
			// requestedPermissions and requestedPermissionsFlags are parallel arrays, so one index
			// reads a name and its flags; the !! makes a missing array throw into the catch below.
			val loopCount = pi.requestedPermissionsFlags!!.size
            for (index in 0 until loopCount) {
                val permission = pi.requestedPermissions!![index]
                val flag = pi.requestedPermissionsFlags!![index]
                // Only the REQUESTED_PERMISSION_GRANTED bit is tested. Example: unsynced
                // [ACCESS_FINE_LOCATION, READ_CONTACTS] starts unGrant at 2; both granted brings
                // it to 0 and triggers the write and grant, while only one granted leaves 1 after
                // the loop.
                if (unSyncedPermissions.contains(permission) && (flag and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    --unGrant
                    StringBuilder().append("permission: ").append(permission).append(" , flags:  ").append(flag)
                    if (unGrant == 0) {
                        LogUtility.w(TAG, "permission sync success")
                        for (permissionItem in unSyncedPermissions) {
							// 写入三方RPK同步过权限的列表（给到MMKV保存当前三方权限同步的授予情况）
                            syncPermissions.put(permissionItem, true)
                        }
                        StringBuilder().append("synced syncedJson: ").append(syncPermissions)
                        // The synced record is saved before the hap package is granted the
                        // permissions.
                        MMKVUtil.getInstance().setRpkPermissionSynced(hapPkg, syncPermissions.toString())
                        // 授予快应用对应权限
                        RuntimePermissionManager.getDefault().grantPermissions(hapPkg, unSyncedPermissions)
                        TimeLogUtil.log("permission sync success: ");
                        reportThirdPartPermission(hapPkg, "105", "")
                        return true
                    }
                }
            }
            // Reached after the loop when at least one unsynced permission was not granted to the
            // app.
            if (unGrant > 0) {
                LogUtility.w(TAG, "permission sync failed")
                reportThirdPartPermission(hapPkg, "106", Constant.THIRD_APP_NOT_GRANTED)
            }
        } catch (e: Exception) {
            LogUtility.w(TAG, "getPermissionError, " + e.message)
            reportThirdPartPermission(hapPkg, "106", Constant.THIRD_APP_NOT_INSTALLED)
        }
        return false
    }

    /**
     * Plain prefix test; it also matches android.permission-group names, which
     * filterSystemPermission then drops because they have no mapping.
     */
    private fun isSystemPermission(permission: String): Boolean {
        return permission.startsWith("android.permission")
    }

    /**
     * Permissions sharing a group here, such as ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION,
     * resolve to one permissionMap entry; an empty result marks a permission that cannot be
     * synced.
     */
    private fun getPermissionGroup(permission: String): String {
        return when (permission) {
            Manifest.permission.READ_CALENDAR -> Manifest.permission_group.CALENDAR
            Manifest.permission.WRITE_CALENDAR -> Manifest.permission_group.CALENDAR
            Manifest.permission.ACCESS_COARSE_LOCATION -> Manifest.permission_group.LOCATION
            Manifest.permission.ACCESS_FINE_LOCATION -> Manifest.permission_group.LOCATION
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> Manifest.permission_group.LOCATION
            Manifest.permission.RECEIVE_SMS -> Manifest.permission_group.SMS
            Manifest.permission.READ_SMS -> Manifest.permission_group.SMS
            Manifest.permission.SEND_SMS -> Manifest.permission_group.SMS
            Manifest.permission.READ_CONTACTS -> Manifest.permission_group.CONTACTS
            Manifest.permission.WRITE_CONTACTS -> Manifest.permission_group.CONTACTS
            Manifest.permission.BLUETOOTH -> Manifest.permission_group.NEARBY_DEVICES
            Manifest.permission.BLUETOOTH_SCAN -> Manifest.permission_group.NEARBY_DEVICES
            Manifest.permission.BLUETOOTH_CONNECT -> Manifest.permission_group.NEARBY_DEVICES
            Manifest.permission.READ_MEDIA_IMAGES -> Manifest.permission.READ_MEDIA_IMAGES
            Manifest.permission.READ_MEDIA_VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
            Manifest.permission.READ_MEDIA_AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
            Manifest.permission.ACTIVITY_RECOGNITION -> Manifest.permission.ACTIVITY_RECOGNITION
            Manifest.permission.QUERY_ALL_PACKAGES -> Manifest.permission.QUERY_ALL_PACKAGES
            Manifest.permission.RECORD_AUDIO -> Manifest.permission.RECORD_AUDIO
            Manifest.permission.READ_PHONE_STATE -> Manifest.permission.READ_PHONE_STATE
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            else -> ""
        }
    }

    /**
     * A signature passes if its SHA-256 hex equals sign exactly or equals any comma-separated,
     * trimmed entry of signs. The first match ends the search, and signatures whose hash is null
     * or empty are skipped.
     */
    private fun appPackagePassed(
        appPkg: String, sign: String,
        signs: String? = null
    ): PackageInfo? {
        val context: Context = AppUtil.getAppContext()

        val pkgManager = context.packageManager
        if (pkgManager == null) {
            LogUtility.w(TAG, "pkgManager is null")
            return null
        }
        
        // GET_PERMISSIONS makes the returned info carry requestedPermissions and their flags for
        // the sync loop.
        val targetPkgInfo: PackageInfo? = pkgManager.getPackageInfo(appPkg, PackageManager.GET_PERMISSIONS)
        if (targetPkgInfo == null) {
            LogUtility.w(TAG, "$appPkg no install")
            return null
        }
        // 获取应用的历史签名
        val signatures = SignatureUtils.getSignatureHistory(context, appPkg)
        if (signatures.isNullOrEmpty()) {
            LogUtility.w(TAG, "get signature error")
            return null
        }
        var passed = false
        for (signature in signatures) {
            val sha256 = getSha256(signature.toByteArray())
            if (TextUtils.isEmpty(sha256)) {
                continue
            }
            StringBuilder().append("local sign：").append(sha256)
            var unsync = false
            if (sign == sha256) {
                // 配置文件的签名与本地签名匹配，视为合法
                passed = true
                break
            }
            // config表signs不为空才有这个判定
            if (!signs.isNullOrEmpty()) {
                val signsList = signs.split(",")
                for (signItem in signsList) {
                    if (signItem.trim() == sha256) {
                        unsync = true
                        break
                    }
                }
            }
            if (unsync) {
                passed = true
                break
            }
        }
        if (!passed) {
            LogUtility.w(TAG, "origin sign $sign (and signsAdd) not match local signs")
            return null
        }

        return targetPkgInfo
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. The and 0xFF turns a signed
     * byte such as -1 into 255, giving ff; without it, ushr on a negative Int would index far past
     * HEX_ARRAY. Output length is twice the input, 64 characters for a 32-byte SHA-256 digest.
     */
    private fun byte2HexString(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for ((i, v) in bytes.withIndex()) {
            val value = (v).toInt() and 0xFF
            hexChars[i * 2] = HEX_ARRAY[value ushr 4]
            hexChars[i * 2 + 1] = HEX_ARRAY[value and 0x0f]
        }
        return String(hexChars)
    }

    /**
     * Returns null for null input or when the digest throws, which appPackagePassed treats as no
     * match for that signature.
     */
    private fun getSha256(input: ByteArray?): String? {
        return try {
            if (input != null) {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(input)
                byte2HexString(digest.digest())
            } else {
                null
            }
        } catch (e: java.lang.Exception) {
            LogUtility.w(TAG, "getSha256 error", e)
            null
        }
    }

    /**
     * Sends event category 2035 with the given event code; the code entry is added only when
     * non-empty, so events 104 and 105 carry an empty map. The cast throws if the provider is
     * absent or of another type.
     */
    private fun reportThirdPartPermission(hapPkg: String, eventCode: String, code: String?) {
        val statistics = ProviderManager.getDefault().getProvider("statistics") as StatisticsProvider
        val eventMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(code)) {
            eventMap["code"] = code!!
        }
        statistics.statisEvent3(
            hapPkg,
            "2035", eventCode, eventMap
        )
    }

    // 过滤出有对应权限组的系统权限
    private fun filterSystemPermission(permissions: Array<String>): Array<String> {
        val unSyncedPermissions = mutableListOf<String>()
        for (item in permissions) {
            var isSystem = isSystemPermission(item)
            if (isSystem && !TextUtils.isEmpty(getPermissionGroup(item))) {
                unSyncedPermissions.add(item)
            }
        }
        return unSyncedPermissions.toTypedArray()
    }

    /**
     * Keeps each permission whose name lacks a true value in json; a missing key or false counts
     * as unsynced.
     */
    private fun filterUnSyncedPermission(
        json: JSONObject?,
        permissions: Array<String>
    ): Array<String> {
        val unSyncedPermissions = mutableListOf<String>()
        for (item in permissions) {
            val synced = json!!.optBoolean(item, false)
			StringBuilder().append("synced: ").append(synced)
			// 返回的是尚未同步的权限
            if (!synced) {
                unSyncedPermissions.add(item)
            }
        }
        return unSyncedPermissions.toTypedArray()
    }

    /**
     * Returns true only if every origin permission is covered. Config entries are translated
     * through permissionMap into a set of lowercase names, and unknown entries add an empty string
     * that no origin permission maps to. Each origin permission is looked up by its group first,
     * then by its own name: ACCESS_FINE_LOCATION gives the location group and so location, while
     * BLUETOOTH falls back to its own entry because the nearby-devices group has none.
     */
    private fun checkHasPermission(
        configPermissions: JSONArray?,
        originPermissions: Array<String>
    ): Boolean {
        if (configPermissions == null) {
			LogUtility.w(TAG, "config permissions is null")
            return false
        }
        val configSet = LinkedHashSet<String>()
        val configLen = configPermissions.length()
		for (i in 0 until configLen) {
		    val item = configPermissions[i]
			StringBuilder().append("config item: ").append(item)

			val permissionGroundItem = permissionMap[item] ?: ""
            StringBuilder().append("config permissionGroundItem: ").append(permissionGroundItem)
			configSet.add(permissionGroundItem)
        }

        for (item in originPermissions) {
			StringBuilder().append("origin item: ").append(item)
            val permissionGroundItem = permissionMap[getPermissionGroup(item)] ?: permissionMap[item]
            StringBuilder().append("origin permissionGroundItem: ").append(permissionGroundItem)
            if (permissionGroundItem == null || !configSet.contains(permissionGroundItem)) {
                return false
            }
        }
        return true
    }
}
