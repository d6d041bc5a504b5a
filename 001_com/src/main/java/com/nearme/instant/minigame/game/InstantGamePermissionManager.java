/*
 * Declares the permission component that a game Activity talks to. It holds the scope names that
 * permissions are stored under, their older short names, and callbacks through which a host can
 * build its own enquiry dialogs. The host binds the Activity with setGameActivity right after
 * initialisation, then forwards that Activity's permission results and activity results here.
 * createDefaultPermissionListener builds the query listener a game handle uses, and it asks the
 * user through the CustomEnquiryHandle dialogs.
 */
package com.nearme.instant.minigame.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

/**
 * 权限管理对象
 */
public interface InstantGamePermissionManager {

    /**
     * The current permission names are the same strings as the InstantGameUserManager scope keys,
     * so a name read from either interface matches the other; for example, PERMISSION_CAMERA is
     * "scope.camera".
     */
    String PERMISSION_RECORD = InstantGameUserManager.KEY_PERMISSION_RECORD;
    String PERMISSION_CAMERA = InstantGameUserManager.KEY_PERMISSION_CAMERA;
    String PERMISSION_LOCATION = InstantGameUserManager.KEY_PERMISSION_LOCATION;
    String PERMISSION_SAVE_TO_ALBUM = InstantGameUserManager.KEY_PERMISSION_SAVE_TO_ALBUM;
    String PERMISSION_CUSTOM_USER_INFO = InstantGameUserManager.KEY_PERMISSION_USER_INFO;
    /**
     * Unlike the names above, this one has no matching scope key in InstantGameUserManager and no
     * older alias below.
     */
    String PERMISSION_READ_PHONE_STATE = "sys.readPhoneState";

    /**
     * Older names without the "scope." prefix, one for each current name above except the
     * phone-state one.
     */
    String PERMISSION_RECORD_OLD = "record";
    String PERMISSION_CAMERA_OLD = "camera";
    String PERMISSION_LOCATION_OLD = "location";
    String PERMISSION_SAVE_TO_ALBUM_OLD = "writePhotosAlbum";
    String PERMISSION_CUSTOM_USER_INFO_OLD = "userInfo";

    /**
     * Called for an entry of the permission list dialog, with the permission's name and whether
     * the user answered yes.
     */
    interface DialogListHandle {

        void onItemClick(String permissionName, boolean isClickYes);
    }

    interface DialogHandle {
        void complete(boolean isClickYes);
    }

    /**
     * Lets the host build each dialog itself; every factory receives the handle it must call with
     * the user's answer, and the enquiry factory also gets the permission name and its dialog data
     * string.
     */
    interface CustomEnquiryHandle {
        Dialog onCreateJumpSysSettingsDialog( DialogHandle handle);

        Dialog onCreateEnquiryDialog(String permissionDialogData, String permissionName, DialogHandle handle);

        Dialog onCreatePermissionListDialog( DialogListHandle handle);
    }

    /**
     * 在组件初始化后应立即调用此方法
     *
     * @param gameActivity 游戏的 Activity
     */
    void setGameActivity(final Activity gameActivity);

    /**
     * 获得与组件关联的Activity
     *
     * @return 组件关联的Activity
     */
    Activity getGameActivity();

    /**
     * 当游戏的Activity 触发了 onRequestPermissionsResult 事件时，应转发此事件到此方法
     *
     * @param requestCode  请求码
     * @param permissions  请求不同的权限
     * @param grantResults 对应权限的授权结果, [PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED]
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 当游戏的Activity 触发了 onActivityResult 事件时，应转发此事件到此方法
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data       相关数据
     */
    void onRequestActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 创建默认的权限询问监听
     */
    InstantGameHandleV2.GameQueryPermissionListener createDefaultPermissionListener(
            final Activity activity,
            final String appName,
            final CustomEnquiryHandle customEnquiryHandle
    );

}
