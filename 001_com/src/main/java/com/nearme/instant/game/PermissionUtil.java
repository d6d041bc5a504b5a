/*
 * Reads and records the permission decisions one user has made for each app, held as an AppRow
 * fetched or written through ProviderAppHelper and keyed by the user ID given at construction plus
 * an app ID. The auth fields hold 0 for undecided, 1 for granted and 2 for denied:
 * updatePermission writes 1 and 2 through convertPermission, and getAllPermission maps 1 to true.
 * The names "userInfo" and "readPhoneState" share one field, authUserInfo, in every direction.
 * getSinglePermission inserts a default row when none exists, so asking about an app also
 * registers it as played.
 */
package com.nearme.instant.game;

import android.text.TextUtils;

import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtil implements GameHandleInternal.CorePermissionListener {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Fixed at construction; every lookup and write in this class is scoped to this user.
     */
    private String mUserID;

    public PermissionUtil(String userID) {
        this.mUserID = userID;
    }

    /**
     * Sets each named field to perType and returns the same row object. Unknown names are skipped
     * silently, and a null or empty array leaves the row untouched. If a name repeats, the field
     * simply gets the same value again.
     */
    private AppRow convertPermission(AppRow appRow, String[] perArr, int perType) {
        if (perArr == null || perArr.length == 0) {
            return appRow;
        }
        for (String perItem : perArr) {
            switch (perItem) {
                case "record":
                    appRow.authRecord = perType;
                    break;
                case "camera":
                    appRow.authCamera = perType;
                    break;
                case "location":
                    appRow.authLocation = perType;
                    break;
                case "writePhotosAlbum":
                    appRow.authWritePhotosAlbum = perType;
                    break;
                case "readPhoneState":
                case "userInfo":
                    appRow.authUserInfo = perType;
                    break;
            }
        }
        return appRow;
    }


    /**
     * 获取所有权限信息
     *
     * @return k: 权限
     * v: true:已经授权; false:没有授权
     */
    @Override
    public Map<String, Boolean> getAllPermission(String appID) {
        Map<String, Boolean> infoMap = new HashMap<>();
        AppRow appRow = ProviderAppHelper.getAppRowByUserIDAndAppID(mUserID, appID);
        // No stored row gives an empty map, not an error, so callers cannot tell "no row" from
        // "all undecided".
        if (appRow == null) {
            return infoMap;
        }
        // Undecided (0) permissions are left out of the map. Any other value besides 1 maps to
        // false: for example, authUserInfo 2 puts false under both "userInfo" and
        // "readPhoneState".
        if (appRow.authUserInfo != 0) {
            infoMap.put("userInfo",
                       (appRow.authUserInfo == 1));
            infoMap.put("readPhoneState",
                       (appRow.authUserInfo == 1));
        }

        if (appRow.authLocation != 0) {
            infoMap.put("location",
                       (appRow.authLocation == 1));
        }

        if (appRow.authRecord != 0) {
            infoMap.put("record",
                       (appRow.authRecord == 1));
        }

        if (appRow.authWritePhotosAlbum != 0) {
            infoMap.put("writePhotosAlbum",
                       (appRow.authWritePhotosAlbum == 1));
        }

        if (appRow.authCamera != 0) {
            infoMap.put("camera",
                       (appRow.authCamera == 1));
        }
        return infoMap;
    }


    /**
     * 获取单个权限信息，目前支持的权限有userInfo，readPhoneState，location，record、
     * writePhotosAlbum、camera
     *
     * @param appID：应用Id
     *            per: 权限名称
     * @return 0：未知,1:允许，2:拒绝
     */
    @Override
    public int getSinglePermission(String appID, String per) throws IllegalStateException {
        AppRow appRow = ProviderAppHelper.getAppRowByUserIDAndAppID(mUserID, appID);
        // With no stored row, a default row is built with all auth fields 0, played set to 1, and
        // playAtTime in seconds, then upserted. The supported names then answer 0. A failing
        // upsert is only logged, and the in-memory row is still used for the answer.
        if (appRow == null) {
            try {
                long startTime = System.currentTimeMillis();
                appRow = new AppRow();
                appRow.userID = mUserID;
                appRow.appID = appID;
                appRow.played = 1;
                appRow.isRemoved = false;
                appRow.authCamera = 0;
                appRow.authLocation = 0;
                appRow.authRecord = 0;
                appRow.authUserInfo = 0;
                appRow.authWritePhotosAlbum = 0;
                appRow.playAtTime = System.currentTimeMillis() / 1000;
                ProviderAppHelper.UpdateOrInsertAppRow(appRow);
                long endTime = System.currentTimeMillis();

                XGameLogger.w(TAG, " get single permission  user = " + mUserID + " appid = "+ appID + " cost = " + (endTime - startTime));
            } catch (Exception e){
                XGameLogger.e(TAG, " get single permission  e = " + e.toString());
            }
        }
        // The switch runs after any insert, so an unsupported name still registers the app before
        // throwing IllegalStateException. A null name throws NullPointerException from the string
        // switch.
        switch (per) {
            case "camera":
                return appRow.authCamera;
            case "record":
                return appRow.authRecord;
            case "location":
                return appRow.authLocation;
            case "writePhotosAlbum":
                return appRow.authWritePhotosAlbum;
            case "userInfo":
            case "readPhoneState":
                return appRow.authUserInfo;
            default:
                throw new IllegalStateException("getSinglePermission per param is error data");
        }
    }

    /**
     * 更新授权结果
     *
     * @param appID：应用Id
     *             grantedPers: 已允许的权限
     *             deniedPers: 已拒绝的权限
     */
    @Override
    public void updatePermission(String appID, String[] grantedPers, String[] deniedPers) {
        if (TextUtils.isEmpty(appID)) {
            XGameLogger.e(TAG, "updatePermission appID is empty");
            return;
        }

        // Nothing is written when both arrays are null or empty; one non-empty array is enough to
        // proceed.
        if ((grantedPers == null || grantedPers.length ==0) && (deniedPers == null || deniedPers.length ==0)) {
            XGameLogger.e(TAG, "updatePermission grantedPers and deniedPers empty");
            return;
        }
        // The upserted row carries only the IDs and the fields named in the two arrays; other auth
        // fields keep AppRow's initial values.
        AppRow appRow = new AppRow();
        appRow.userID = mUserID;
        appRow.appID = appID;
        appRow = convertPermission(appRow, grantedPers, 1);
        // Denied names are applied after granted ones, so a name in both arrays ends up stored as
        // 2.
        appRow = convertPermission(appRow, deniedPers, 2);
        ProviderAppHelper.UpdateOrInsertAppRow(appRow);
    }
}
