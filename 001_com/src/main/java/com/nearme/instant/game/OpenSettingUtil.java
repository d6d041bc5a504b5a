/*
 * Connects a game's permission keys, the Permission enum and Android manifest permissions.
 * openSettingDialog stores the CorePermissionListener in mPerListener and hands the listener a map
 * of current states. The game's choices then come through changePermission, which records the
 * choice and may request the system permission with code 8403. Answers return through
 * onRequestPermissionsResult. A permanently denied permission leads through a tip dialog to
 * handleSystemPermission, which opens the app's settings page with code 8404, and onActivityResult
 * re-checks the permission afterwards. mSystemPermission carries the pending manifest name between
 * these steps.
 */
package com.nearme.instant.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏授权设置
 */

public final class OpenSettingUtil implements InstantGameHandle.GameAuthoritySettingHandle, InstantGameHandle.GameAuthDialogHandle {
    /**
     * Status codes sent to the JNI callbacks and used by _updateAuth, where GET_AUTH_OK puts the
     * key in the granted list and any other value puts it in the denied list.
     */
    private static final int GET_AUTH_OK = 0;
    private static final int GET_AUTH_FAIL = 1;
    private static String TAG = "OpenSettingUtil";

    /**
     * The title, message and button texts below are used only by the fallback AlertDialog in
     * onRequestPermissionsResult, when no mHadDeniedListener is set.
     */
    private String mRationale = "如果没有请求的权限，这个应用程序可能无法正常工作。打开app设置界面，修改app权限。";
    private String mTitle = "权限要求";
    private String mPositiveButtonText = "允许";
    private String mNegativeButtonText = "拒绝";

    /**
     * Permission awaiting an answer. It holds a manifest name, set by _queryPermission or by
     * handleSystemPermission; onActivityResult passes it to both
     * _hasPermissions and the manifest-to-enum lookup.
     */
    private String mSystemPermission;

    /**
     * Assigned only in openSettingDialog. changePermission, finish and _updateAuth dereference it,
     * so openSettingDialog must run before them.
     */
    private GameHandleInternal.CorePermissionListener mPerListener;

    /**
     * Receives onPermissionChanged and onSettingDialogOpen. While it is null, permission results
     * are dropped and openSettingDialog reports failure to native code instead.
     */
    private InstantGameHandle.GameOpenSettingDialogListener mGameOpenSettingDialogListener;
    /**
     * When set, it takes the place of the built-in AlertDialog shown for a permanently denied
     * permission.
     */
    private InstantGameHandle.GameOpenSysPermTipDialogListener mHadDeniedListener;

    /**
     * Unknown keys give null. The loops in finish, getSetting and openSettingDialog then record
     * that key as not granted.
     */
    private InstantGameHandle.Permission _getEnumPermissionFromJs(String jsPermission) {
        InstantGameHandle.Permission permission = null;
        switch (jsPermission) {
            case "readPhoneState":
                permission = InstantGameHandle.Permission.READ_PHONE_STATE;
                break;
            case "camera":
                permission = InstantGameHandle.Permission.CAMERA;
                break;
            case "record":
                permission = InstantGameHandle.Permission.RECORD;
                break;
            case "writePhotosAlbum":
                permission = InstantGameHandle.Permission.WRITE_PHOTOS_ALBUM;
                break;
            case "location":
                permission = InstantGameHandle.Permission.LOCATION;
                break;
            case "userInfo":
                permission = InstantGameHandle.Permission.USER_INFO;
                break;
            default:
                break;
        }
        return permission;
    }

    /**
     * Gives the name passed to checkSelfPermission and requestPermissions. USER_INFO maps to
     * "userInfo", which is not an Android permission, and _hasPermissions treats it as granted.
     */
    private String _getMainfestPermission(InstantGameHandle.Permission inPer) {
        String manifestPer = null;
        switch (inPer) {
            case CAMERA:
                manifestPer = "android.permission.CAMERA";
                break;
            case RECORD:
                manifestPer = "android.permission.RECORD_AUDIO";
                break;
            case LOCATION:
                manifestPer = "android.permission.ACCESS_FINE_LOCATION";
                break;
            case WRITE_PHOTOS_ALBUM:
                // For example, on API 33 (TIRAMISU) or later, WRITE_PHOTOS_ALBUM becomes
                // READ_MEDIA_IMAGES, while on API 32 it becomes WRITE_EXTERNAL_STORAGE. The String
                // overload maps both names back to WRITE_PHOTOS_ALBUM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    manifestPer = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    manifestPer = "android.permission.WRITE_EXTERNAL_STORAGE";
                }
                break;
            case READ_PHONE_STATE:
                manifestPer = "android.permission.READ_PHONE_STATE";
                break;
            case USER_INFO:
                manifestPer = "userInfo";
                break;
            default:
                break;
        }
        return manifestPer;
    }

    /**
     * A null enum, such as one from an unrecognised manifest name, is still passed on to the
     * listener.
     */
    private void _handleEnumPermission(InstantGameHandle.Permission enumPer, boolean result) {
        if (mGameOpenSettingDialogListener != null) {
            mGameOpenSettingDialogListener.onPermissionChanged(enumPer, result);
        }
    }

    /**
     * Uses the String overload of _getMainfestPermission to turn a manifest name back into the
     * enum before notifying.
     */
    private void _handleMainfestPermission(String mainfestPer, boolean result) {
        InstantGameHandle.Permission enumPer = _getMainfestPermission(mainfestPer);
        _handleEnumPermission(enumPer, result);
    }

    /**
     * Returns false at the first permission that is not granted. A "userInfo" entry returns true
     * at once without checking the entries after it, so ("userInfo", "android.permission.CAMERA")
     * gives true. Every caller in this class passes a single permission.
     */
    private boolean _hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {

        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            XGameLogger.w(TAG, "_hasPermissions: API version < M, returning true by default");
            return true;
        }
        for (String perm : perms) {
            if (perm.equals("userInfo")) {
                return true;
            }
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * A granted permission is reported as true immediately. Otherwise the name is stored in
     * mSystemPermission and the request is sent asynchronously with code 8403, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void _queryPermission(String per, InstantGameHandle.Permission enumPer) {
        boolean hasPer = _hasPermissions(ElrarixHelper.getActivity(), per);
        if (hasPer) {
            _handleEnumPermission(enumPer, true);
        } else {
            mSystemPermission = per;

            ActivityCompat.requestPermissions(ElrarixHelper.getActivity(),
                    new String[]{per}, 8403);
        }
    }

    /*
     * 游戏用户通过游戏内授权对话框，给予或收回权限，对应更新系统权限列表
     */
    private void _showAuthDialog(InstantGameHandle.Permission per, boolean isAllow) {
        String perStr = _getMainfestPermission(per);

        // When allowing, the game-level grant is stored before the system check. A later system
        // denial therefore still leaves the stored choice as allowed.
        if (isAllow) {
            _updateAuth(getJsPermission(per), GET_AUTH_OK);
            boolean hasPer = _hasPermissions(ElrarixActivity.getContext(), perStr);
            if (hasPer) {
                _handleEnumPermission(per, true);
            } else {
                _queryPermission(perStr, per);
            }
        } else {
            // Revoking only changes the stored state and tells the listener false. The system
            // permission is left as it is.
            _updateAuth(getJsPermission(per), GET_AUTH_FAIL);
            _handleEnumPermission(per, false);
        }
    }

    /**
     * shouldShowRequestPermissionRationale returns false for a denied permission when the system
     * will no longer show the prompt. A false for any one of the denied permissions counts as
     * permanent denial.
     */
    private boolean _somePermissionPermanentlyDenied(@NonNull List<String> perms) {
        for (String deniedPermission : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ElrarixHelper.getActivity(), deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the app ID as the origin. The key goes in the granted array or the denied array, and
     * the other array is null.
     */
    private void _updateAuth(@NonNull String per, int authAnswer) {
        String authOrigin = GameHandle.getInstance().getAppID();
        if (authAnswer == GET_AUTH_OK) {
            mPerListener.updatePermission(authOrigin, new String[]{per}, null);
        } else {
            mPerListener.updatePermission(authOrigin, null, new String[]{per});
        }
    }

    /**
     * The inverse of _getEnumPermissionFromJs. Unknown enums give null.
     */
    private String getJsPermission(InstantGameHandle.Permission per) {
        String jsPermission = null;
        switch (per) {
            case CAMERA:
                jsPermission = "camera";
                break;
            case RECORD:
                jsPermission = "record";
                break;
            case LOCATION:
                jsPermission = "location";
                break;
            case WRITE_PHOTOS_ALBUM:
                jsPermission = "writePhotosAlbum";
                break;
            case READ_PHONE_STATE:
                jsPermission = "readPhoneState";
                break;
            case USER_INFO:
                jsPermission = "userInfo";
                break;
            default:
                break;
        }
        return jsPermission;
    }

    /*---------------------------------------GameAuthoritySettingHandle---------------------------------------*/

    // js设置授权
    @Override
    public void changePermission(InstantGameHandle.Permission per, boolean isAllow) {
        String perStr = getJsPermission(per);
        String authOrigin = GameHandle.getInstance().getAppID();
        if (isAllow) {
            // _showAuthDialog below calls _updateAuth with the same key and answer, so
            // updatePermission is called twice for one change.
            mPerListener.updatePermission(authOrigin, new String[]{perStr}, null);
        } else {
            mPerListener.updatePermission(authOrigin, null, new String[]{perStr});
        }

        _showAuthDialog(per, isAllow);
    }

    // 关闭权限面板后，js查询最新权限状态数据
    @Override
    public void finish() {
        // A key reports true only if it is stored as true and the system permission is still held.
        // For example, a stored {"camera": true} with CAMERA revoked in system settings gives
        // {"camera": false}. Unknown keys report false.
        String authOrigin = GameHandle.getInstance().getAppID();
        Map<String, Boolean> jsPerList = mPerListener.getAllPermission(authOrigin);
        try {
            JSONObject json = new JSONObject();
            // key: js permission; value: true or false
            for (String key : jsPerList.keySet()) {
                InstantGameHandle.Permission enumPer = _getEnumPermissionFromJs(key);
                if (jsPerList.get(key) && enumPer != null) {
                    String perString = _getMainfestPermission(enumPer);
                    boolean ret = _hasPermissions(ElrarixActivity.getContext(), perString);
                    json.put(key, ret);
                } else {
                    json.put(key, false);
                }
            }
            // The JSON is sent with GET_AUTH_OK. A JSONException sends GET_AUTH_FAIL with a fixed
            // message instead.
            JNI.onOpenSetting(GET_AUTH_OK, json.toString());
        } catch (JSONException e) {
            JNI.onOpenSetting(GET_AUTH_FAIL, "map convert jsonObject error");
            e.printStackTrace();
        }
    }

    // js查询权限状态
    public void getSetting(GameHandleInternal.CorePermissionListener perListener) {
        // Works the same way as finish, but uses the listener passed in rather than mPerListener,
        // so it does not need openSettingDialog to have run. It replies through JNI.onGetSetting.
        String authOrigin = GameHandle.getInstance().getAppID();
        Map<String, Boolean> jsPerList = perListener.getAllPermission(authOrigin);
        try {
            JSONObject json = new JSONObject();
            // key: js permission; value: true or false
            for (String key : jsPerList.keySet()) {
                InstantGameHandle.Permission enumPer = _getEnumPermissionFromJs(key);
                if (jsPerList.get(key) && enumPer != null) {
                    String perString = _getMainfestPermission(enumPer);
                    boolean ret = _hasPermissions(ElrarixActivity.getContext(), perString);
                    json.put(key, ret);
                } else {
                    json.put(key, false);
                }
            }
            JNI.onGetSetting(GET_AUTH_OK, json.toString());
        } catch (JSONException e) {
            JNI.onGetSetting(GET_AUTH_FAIL, "map convert jsonObject error");
            e.printStackTrace();
        }
    }

    // 用户同意时打开应用设置页，否则按拒绝回调
    @Override
    public void handleSystemPermission(@NonNull InstantGameHandle.Permission per, boolean isSystemAllow) {
        // The manifest name is stored so that onActivityResult can re-check it once the settings
        // page returns with code 8404.
        if (isSystemAllow) {
            String perStr = _getMainfestPermission(per);
            mSystemPermission = perStr;
            ElrarixHelper.getActivity().startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", ElrarixHelper.getActivity().getPackageName(), null)),
                    8404);
        } else {

            // Converts the enum to its manifest name and back again, then reports the permission
            // as denied.
            _handleMainfestPermission(_getMainfestPermission(per), false);
        }
    }

    @Override
    public void handleGamePermission(@NonNull InstantGameHandle.Permission permission, boolean ret) {
    }

    /**
     * Handles 8404, the result from the settings page. It re-checks
     * the stored permission, because the user may have changed it outside the app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored, and so is resultCode, because the settings page's
        // result says nothing about the permission. mSystemPermission is not cleared here, so a
        // later 8404 re-checks the same name.
        if (requestCode == 8404 && mSystemPermission != null) {
            boolean hasPer = _hasPermissions(ElrarixHelper.getActivity(), mSystemPermission);
            if (hasPer) {
                _handleMainfestPermission(mSystemPermission, true);
            } else {

                _handleMainfestPermission(mSystemPermission, false);
            }
        }
    }

    /**
     * Only code 8403 is handled. Results are split by matching index in grantResults. A denial
     * takes priority, and only the first denied (or else the first granted) permission is
     * reported, which fits the single-permission requests made by _queryPermission.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 8403:
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String perm = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(perm);
                    } else {
                        denied.add(perm);
                    }
                }
                if (!denied.isEmpty()) {
                    String[] deniedPerms = denied.toArray(new String[denied.size()]);
                    // On permanent denial, GameHandle is notified first. Then either the custom
                    // listener or the built-in dialog takes over, and both dialog buttons end in
                    // handleSystemPermission.
                    if (_somePermissionPermanentlyDenied(denied)) {
                        GameHandle hinstance = GameHandle.getInstance();
                        if (hinstance != null) {
                            hinstance.onGameOpenSystemPermTipDialog();
                        }
                        if (mHadDeniedListener != null) {
                            // Uses permissions[0], which is the denied permission when the request
                            // held only one.
                            InstantGameHandle.Permission perm = _getMainfestPermission(permissions[0]);
                            mHadDeniedListener.onAuthDialogShow(this, perm);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ElrarixActivity.getContext());
                            builder.setIcon(null);
                            builder.setTitle(mTitle);
                            builder.setMessage(mRationale);
                            // The dialog cannot be cancelled, so the user must choose. The
                            // positive button opens the settings page, and the negative button
                            // reports the permission as denied.
                            builder.setCancelable(false);
                            builder.setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    InstantGameHandle.Permission perm = _getMainfestPermission(permissions[0]);
                                    handleSystemPermission(perm, true);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    InstantGameHandle.Permission perm = _getMainfestPermission(permissions[0]);
                                    handleSystemPermission(perm, false);
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    } else {

                        // The rationale can still be shown, so the first denied permission is
                        // simply reported as false.
                        _handleMainfestPermission(deniedPerms[0], false);
                    }
                    return;
                }

                // Reached only when no permission was denied.
                if (!granted.isEmpty()) {

                    String[] grantedPerms = granted.toArray(new String[granted.size()]);
                    _handleMainfestPermission(grantedPerms[0], true);
                }
                break;
        }
    }


    /*---------------------------------------GameAuthDialogHandle---------------------------------------*/

    public void setGameOpenSettingDialogListener(InstantGameHandle.GameOpenSettingDialogListener listener) {
        this.mGameOpenSettingDialogListener = listener;
    }

    /**
     * Setting this listener makes the permanent-denial path skip the built-in AlertDialog.
     */
    public void setGameOpenSysPermTipDialogListener(InstantGameHandle.GameOpenSysPermTipDialogListener gameOpenSysPermTipDialogListener) {
        this.mHadDeniedListener = gameOpenSysPermTipDialogListener;
    }

    /**
     * Receives manifest names and returns null for unknown ones. Both storage names map to
     * WRITE_PHOTOS_ALBUM, so the API-dependent mapping in the enum overload survives the round
     * trip.
     */
    private InstantGameHandle.Permission _getMainfestPermission(String jsPermission) {
        InstantGameHandle.Permission perm = null;
        switch (jsPermission) {
            case "android.permission.CAMERA":
                perm = InstantGameHandle.Permission.CAMERA;
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_MEDIA_IMAGES":
                perm = InstantGameHandle.Permission.WRITE_PHOTOS_ALBUM;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                perm = InstantGameHandle.Permission.LOCATION;
                break;
            case "android.permission.RECORD_AUDIO":
                perm = InstantGameHandle.Permission.RECORD;
                break;
            case "android.permission.READ_PHONE_STATE":
                perm = InstantGameHandle.Permission.READ_PHONE_STATE;
                break;
            case "userInfo":
                perm = InstantGameHandle.Permission.USER_INFO;
                break;
            default:
                break;
        }
        return perm;
    }

    // 玩家打开设置对话框，汇总各权限当前状态后交给监听者
    public void openSettingDialog(GameHandleInternal.CorePermissionListener perListener) {
        // This assignment is the only place mPerListener is set, so this method must run before
        // changePermission or finish.
        this.mPerListener = perListener;
        String authOrigin = GameHandle.getInstance().getAppID();
        Map<String, Boolean> jsMap = perListener.getAllPermission(authOrigin);
        Map<InstantGameHandle.Permission, Boolean> perMap = new HashMap<>();
        for (String key : jsMap.keySet()) {
            InstantGameHandle.Permission perm = _getEnumPermissionFromJs(key);
            // An entry is true only when it is stored as true and the system still grants it.
            // Unknown keys have a null enum and are stored under a null HashMap key as false, so
            // several unknown keys collapse into one entry.
            if (jsMap.get(key) && perm != null) {
                String perm2String = _getMainfestPermission(perm);
                boolean ret = _hasPermissions(ElrarixActivity.getContext(), perm2String);
                if (ret) {
                    perMap.put(perm, true);
                } else {
                    perMap.put(perm, false);
                }
            } else {
                perMap.put(perm, false);
            }
        }

        // Without a listener, nothing is shown and the failure goes to native code through
        // onOpenSetting.
        if (mGameOpenSettingDialogListener != null) {
            mGameOpenSettingDialogListener.onSettingDialogOpen(this, perMap);
        } else {
            JNI.onOpenSetting(GET_AUTH_FAIL, "open setting dialog fail");
        }
    }
}
