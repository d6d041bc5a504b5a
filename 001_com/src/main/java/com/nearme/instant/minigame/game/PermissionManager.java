/*
 * Decides whether a mini-game may use the camera, microphone, location or photo-album writes. It
 * combines a per-user, per-game stored choice, kept through the user manager, with Android runtime
 * permissions. A game's query arrives through the listener from createDefaultPermissionListener
 * and goes to queryPermission. That method answers from the stored choice, shows an in-app enquiry
 * dialog, or starts a system permission request. A system request parks its handle and permission
 * in fields until the host forwards onRequestPermissionsResult, and possibly
 * onRequestActivityResult after a detour to app settings; reset then clears them. Dialogs and
 * checks use the activity given to createDefaultPermissionListener or setGameActivity, so one must
 * be set before any query.
 */
package com.nearme.instant.minigame.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nearme.instant.minigame.game.ui.OpenPerSettingView;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class PermissionManager implements InstantGamePermissionManager {
    private static final String _TAG = "PermissionManager";
    /**
     * Request code for the system permission prompt; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int _QUERY_PERMISSION_REQUEST_CODE = 65501;
    /**
     * Request code for the app-details settings screen opened from showJumpSettingDialog; it is
     * the only code onRequestActivityResult handles.
     */
    private static final int _QUERY_PERMISSION_SETTING_REQUEST_CODE = 65502;
    private final InstantGameUserManager _userManager;
    private final InstantGamePackageManager _pckManager;
    private final ExecutorService _executorService;
    private final Handler _handler;
    /**
     * The single pending system request: the game's handle to complete and the Android permission
     * asked for. requestSysPermission sets them and reset clears them; a new request overwrites an
     * unfinished one.
     */
    private InstantGameHandleV2.GameQueryPermissionHandle _requestPerHandle;
    private String _requestSysPermission;
    /**
     * Created once by createDefaultPermissionListener and returned unchanged on later calls.
     */
    private InstantGameHandleV2.GameQueryPermissionListener _listener;
    private Activity _gameActivity;
    /**
     * Optional host hook for custom dialogs; every dialog falls back to a built-in AlertDialog
     * when this is null or its factory returns null.
     */
    private CustomEnquiryHandle _enquiryHandle;

    public PermissionManager(InstantGameRuntimeV2 rt, ExecutorService executorService) {
        _userManager = (InstantGameUserManager) rt.getManager("rt_manager_user", null);
        _pckManager = (InstantGamePackageManager) rt.getManager("rt_manager_game_package", null);
        _executorService = executorService;
        _handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps a game permission name, in short or "scope." form, to the key its stored choice uses in
     * the user manager's game info; e.g. "location" and "scope.userLocation" both give
     * "scope.userLocation". User info is kept inside one JSON string key. Null means there is no
     * stored choice, as for "sys.readPhoneState" or any unknown name.
     */
    private String _gamePermissionToRuntimeAuthKey(String gamePermission) {
        switch (gamePermission) {
            case "scope.camera":
            case "camera": {
                return "scope.camera";
            }
            case "scope.record":
            case "record": {
                return "scope.record";
            }
            case "scope.userLocation":
            case "location": {
                return "scope.userLocation";
            }
            case "scope.writePhotosAlbum":
            case "writePhotosAlbum": {
                return "scope.writePhotosAlbum";
            }
            case "userInfo":
            case "scope.userInfo": {
                return "rt_user_game_extra_info";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Maps a game permission to the Android runtime permission it also needs. User info and
     * unknown names give null and so need no system grant. "sys.readPhoneState" is present here
     * but absent from the stored-key map, so only the system decides it.
     */
    private String _gamePermissionToSysPermission(String gamePermission) {
        switch (gamePermission) {
            case "scope.writePhotosAlbum":
            case "writePhotosAlbum": {
                return android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            case "scope.camera":
            case "camera": {
                return android.Manifest.permission.CAMERA;
            }
            case "scope.userLocation":
            case "location": {
                return android.Manifest.permission.ACCESS_FINE_LOCATION;
            }
            case "scope.record":
            case "record": {
                return android.Manifest.permission.RECORD_AUDIO;
            }
            case "sys.readPhoneState": {
                return android.Manifest.permission.READ_PHONE_STATE;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Builds the enquiry dialog text. A non-empty string that the game's config declares under the
     * same permission name wins. Otherwise a localized template is filled with the fragment for
     * that permission; names outside the four listed leave the fragment empty. Needs _gameActivity
     * for resources.
     */
    private String _getPermissionHint(String permission, String gameGuid) {
        BaseBundle permissionsBundle = _pckManager.getGameConfig(gameGuid).permissions();
        String permissionRequestReason = null;
        if (permissionsBundle != null) {
            try {
                permissionRequestReason = permissionsBundle.getString(permission);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(permissionRequestReason)) {
            return permissionRequestReason;
        }

        StringBuilder builder = new StringBuilder();
        switch (permission) {
            case "scope.writePhotosAlbum":
            case "writePhotosAlbum": {
                builder.append(_gameActivity.getString(R.string.permission_dl_content_write_photos_album));
                break;
            }
            case "scope.record":
            case "record": {
                builder.append(_gameActivity.getString(R.string.permission_dl_content_record));
                break;
            }
            case "scope.userLocation":
            case "location": {
                builder.append(_gameActivity.getString(R.string.permission_dl_content_location));
                break;
            }
            case "scope.camera":
            case "camera": {
                builder.append(_gameActivity.getString(R.string.permission_dl_content_camera));
                break;
            }
        }
        return String.format(_gameActivity.getString(R.string.permission_dl_auth_content), builder.toString());
    }

    /**
     * True when the app holds the Android permission. Below API 23 permissions are granted at
     * install, so this returns true; an empty name means no system permission is involved.
     * RECORD_AUDIO is checked by opening the microphone through _hasRecordPermission, and every
     * other permission through checkSelfPermission.
     */
    private boolean _hasPermissions(@NonNull Context context, @NonNull String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w(_TAG, "_hasPermissions: API version < M, returning true by default");

            // 在Android 6.0之前，直接返回true
            return true;
        }
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        if (android.Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return _hasRecordPermission();
        }
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Probes microphone access by starting a 44.1 kHz stereo 16-bit PCM recording. It returns
     * false if startRecording throws IllegalStateException, and otherwise true only when the
     * recorder reports it is recording. Both of those paths stop or release the recorder, so the
     * microphone is not left open.
     */
    private boolean _hasRecordPermission() {
        boolean hasPermission = false;
        // audio input source
        final int input_source = MediaRecorder.AudioSource.MIC;
        // Sampling rate
        final int frequency = 44100;
        // Audio data format: PCM 16 is the only format guaranteed to be supported by devices, while
        // PCM 8 is not.
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // channel configuration
        final int channel_config = AudioFormat.CHANNEL_IN_STEREO;
        final int minBufferSize = AudioRecord.getMinBufferSize(frequency,
                channel_config, audioFormat);
        AudioRecord audioRecord = new AudioRecord(input_source, frequency,
                channel_config, audioFormat, minBufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException ex) {
            Log.w(_TAG, "_hasRecordPermission startRecording e:" + ex);
            audioRecord.release();
            return false;
        }

        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            hasPermission = true;
        }
        audioRecord.stop();
        audioRecord.release();

        return hasPermission;
    }

    /**
     * Inverse of the system mapping, used when results come back from Android. It yields the
     * "scope." form, so a game that asked for "camera" is completed with "scope.camera".
     */
    private String _sysPermToGamePerm(String authPermission) {
        switch (authPermission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                return "scope.writePhotosAlbum";
            }
            case Manifest.permission.CAMERA: {
                return "scope.camera";
            }
            case Manifest.permission.ACCESS_FINE_LOCATION: {
                return "scope.userLocation";
            }
            case Manifest.permission.RECORD_AUDIO: {
                return "scope.record";
            }
            case Manifest.permission.READ_PHONE_STATE: {
                return "sys.readPhoneState";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Stores the user's choice as 1 (granted) or 2 (denied) for this user and game. A plain scope
     * is written as an int under its key. For user info the existing JSON string is read, the name
     * as passed ("userInfo" or "scope.userInfo") is set in it, and the whole string is written
     * back, so other entries in that JSON are kept. Names without a stored key are only logged.
     */
    private void _updatePermission(String gamePermission, boolean isGranted, String userGuid, String gameGuid) {
        String runtimeAuthKey = _gamePermissionToRuntimeAuthKey(gamePermission);
        if (TextUtils.isEmpty(runtimeAuthKey)) {
            Log.w(_TAG, "permission key not found:" + gamePermission);
            return;
        }
        Bundle updateBundle = new Bundle();
        if (runtimeAuthKey.equals("rt_user_game_extra_info")) {
            BaseBundle gameInfo = _userManager.getGameInfo(userGuid, gameGuid);
            String permJsonObjStr = gameInfo != null ? gameInfo.getString(runtimeAuthKey) :"";
            try {
                JSONObject permissionJson = TextUtils.isEmpty(permJsonObjStr) ? new JSONObject() :
                        new JSONObject(permJsonObjStr);
                permissionJson.put(gamePermission, isGranted ? 1 : 2);
                updateBundle.putString("rt_user_game_extra_info", permissionJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateBundle.putInt(runtimeAuthKey, isGranted ? 1 : 2);
        }
        _userManager.setGameInfo(userGuid, gameGuid, updateBundle);
    }

    /**
     * Reads the stored choices into JSON keyed by short names and leaves out unset entries; e.g.
     * camera=1 and record=2 give {"camera":true,"record":false}. Returns null when no info exists
     * for the user and game. getInt yields 0 for an absent key, which is why 0 means unset.
     */
    private JSONObject getPermissions(String gameId, String userGuid) {
        BaseBundle infoBundle = _userManager.getGameInfo(userGuid, gameId);
        if (infoBundle == null) {
            return null;
        }
        String extra = infoBundle.getString("rt_user_game_extra_info");
        int allowCamera = infoBundle.getInt("scope.camera");
        int allowLocation = infoBundle.getInt("scope.userLocation");
        int allowRecord = infoBundle.getInt("scope.record");
        int allowWritePhotosAlbum = infoBundle.getInt("scope.writePhotosAlbum");

        // 0: not set, 1: allowed, 2: denied
        JSONObject permissions = new JSONObject();
        try {
            if (allowCamera != 0) {
                permissions.put("camera", allowCamera == 1);
            }
            if (allowLocation != 0) {
                permissions.put("location", allowLocation == 1);
            }
            if (allowRecord != 0) {
                permissions.put("record", allowRecord == 1);
            }
            if (allowWritePhotosAlbum != 0) {
                permissions.put("writePhotosAlbum", allowWritePhotosAlbum == 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return permissions;
    }


    /**
     * Answers one game query. Names without a stored key go straight to the system check or
     * request, and names unknown to both maps fail at once. For stored names, 1 is confirmed
     * against the Android permission, which is requested if missing; 2 fails without prompting;
     * unset, or no info at all, opens the enquiry dialog. The handle is completed either here or
     * later from a dialog or permission callback.
     */
    private void queryPermission(final String userGuid, final String gameGuid,
                                 final String gamePermission, final InstantGameHandleV2.GameQueryPermissionHandle handle) {
        final String runtimeAuthKey = _gamePermissionToRuntimeAuthKey(gamePermission);
        if (TextUtils.isEmpty(runtimeAuthKey)) {
            String sysPermission = _gamePermissionToSysPermission(gamePermission);
            if (TextUtils.isEmpty(sysPermission)) {
                Log.w(_TAG, "unsupported game permission:" + gamePermission);
                handle.complete(gamePermission, false);
                return;
            }

            if (_hasPermissions(_gameActivity, sysPermission)) {
                handle.complete(gamePermission, true);
            } else {
                requestSysPermission(handle, sysPermission);
            }
            return;
        }

        // Stored choices are keyed by both ids, so without them nothing can be looked up or saved.
        if (TextUtils.isEmpty(gameGuid) || TextUtils.isEmpty(userGuid)) {
            Log.e(_TAG, "authorize error, empty game-id or user-id, why?");
            handle.complete(gamePermission, false);
            return;
        }

        BaseBundle infoBundle = _userManager.getGameInfo(userGuid, gameGuid);
        if (infoBundle != null) {
            final int allowState;
            if ("rt_user_game_extra_info".equals(runtimeAuthKey)) {
                String extra = infoBundle.getString("rt_user_game_extra_info");
                allowState = -1;
            } else {
                allowState = infoBundle.getInt(runtimeAuthKey);
            }

            if (allowState == 1) {
                String sysPermission = _gamePermissionToSysPermission(gamePermission);
                if (!TextUtils.isEmpty(sysPermission) && !_hasPermissions(_gameActivity, sysPermission)) {                    requestSysPermission(handle, sysPermission);
                    return;
                }

                handle.complete(gamePermission, true);
                return;
            } else if (allowState == 2) {
                // 已经拒绝后不再允许弹框申请，客户需要到设置界面手动点击
                handle.complete(gamePermission, false);
                return;
            }
        }

        showEnquiryDialog(userGuid, gameGuid, gamePermission, handle);
    }

    /**
     * The fields are overwritten here and read back by onRequestPermissionsResult, which the host
     * activity must forward with the same request code.
     */
    private void requestSysPermission(InstantGameHandleV2.GameQueryPermissionHandle handle, String sysPermission) {
        _requestPerHandle = handle;
        _requestSysPermission = sysPermission;
        String[] permissions = new String[]{sysPermission};
        ActivityCompat.requestPermissions(_gameActivity, permissions, _QUERY_PERMISSION_REQUEST_CODE);

    }

    /**
     * Asks the user in-app before touching Android permissions. Allow stores 1, then prompts for
     * the mapped system permission if it is missing, and otherwise completes true. Deny stores 2
     * and completes false. A host dialog reports its choice through DialogHandle, which runs the
     * same listeners with a null dialog; this is why they check for null.
     */
    private void showEnquiryDialog(final String userGuid, final String gameGuid,
                                   final String gamePermission, final InstantGameHandleV2.GameQueryPermissionHandle handle) {
        String title = _gameActivity.getString(R.string.permission_dl_auth_title);
        String content = _getPermissionHint(gamePermission, gameGuid);
        final DialogInterface.OnClickListener pos = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                _updatePermission(gamePermission, true, userGuid, gameGuid);

                String sysPermission = _gamePermissionToSysPermission(gamePermission);
                if (!TextUtils.isEmpty(sysPermission) && !_hasPermissions(_gameActivity, sysPermission)) {
                    requestSysPermission(handle, sysPermission);
                } else {
                    handle.complete(gamePermission, true);
                }
            }
        };
        final DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                _updatePermission(gamePermission, false, userGuid, gameGuid);
                handle.complete(gamePermission, false);
            }
        };
        Dialog enquiryDialog = null;
        if (_enquiryHandle != null) {
            enquiryDialog = _enquiryHandle.onCreateEnquiryDialog(gamePermission, content, new DialogHandle() {
                @Override
                public void complete(boolean positive) {
                    if (positive) {
                        pos.onClick(null, 0);
                    } else {
                        neg.onClick(null, 0);
                    }
                }
            });
        }

        if (enquiryDialog == null) {
            // Light alert theme: Material on API 28 and above, Holo below.
            AlertDialog.Builder alterDlgBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    new AlertDialog.Builder(_gameActivity, android.R.style.Theme_Material_Light_Dialog_Alert) :
                    new AlertDialog.Builder(_gameActivity, AlertDialog.THEME_HOLO_LIGHT);
            alterDlgBuilder.setIcon(null).setCancelable(false).setTitle(title)
                    .setMessage(content).setPositiveButton(R.string.permission_dl_grant_hint, pos)
                    .setNegativeButton(R.string.permission_dl_negative_hint, neg);

            enquiryDialog = alterDlgBuilder.create();
        }

        // Applied to host dialogs too, so back or outside taps cannot close the dialog without an
        // answer.
        enquiryDialog.setCancelable(false);
        enquiryDialog.show();


    }

    /**
     * Shown after a denied system prompt that Android would no longer show a rationale for.
     * Opening settings starts the app-details screen for a result and keeps the pending request
     * for onRequestActivityResult. Cancel completes the pending handle with false and clears it.
     */
    private void showJumpSettingDialog(String gamePermission) {
        final DialogInterface.OnClickListener pos = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingIntent.setData(Uri.fromParts("package", _gameActivity.getPackageName(), null));
                _gameActivity.startActivityForResult(settingIntent, _QUERY_PERMISSION_SETTING_REQUEST_CODE);
            }
        };
        final DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                _requestPerHandle.complete(gamePermission, false);
                reset();
            }
        };
        InstantGamePermissionManager.DialogHandle handle = new InstantGamePermissionManager.DialogHandle() {
            @Override
            public void complete(boolean positive) {
                if (positive) {
                    pos.onClick(null, 0);
                } else {
                    neg.onClick(null, 0);
                }
            }
        };
        Dialog dialog = null;
        if (_enquiryHandle != null) {
            dialog = _enquiryHandle.onCreateJumpSysSettingsDialog(handle);
        }
        if (dialog == null) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder = new AlertDialog.Builder(_gameActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(_gameActivity, AlertDialog.THEME_HOLO_LIGHT);
            }
            builder.setIcon(null);
            builder.setTitle(R.string.permission_dl_auth_title).setMessage(R.string.permission_dl_auth)
                    .setCancelable(false);
            builder.setPositiveButton(R.string.permission_dl_positive_hint, pos);
            builder.setNegativeButton(R.string.permission_dl_cancel_hint, neg);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * Only the first call takes effect: it captures the activity, the enquiry hook and userGuid in
     * the listener. Later calls return the same listener and ignore their arguments, so every
     * query runs for the first userGuid. The activity can still be replaced through
     * setGameActivity.
     */
    @Override
    public InstantGameHandleV2.GameQueryPermissionListener createDefaultPermissionListener(final Activity activity, final String userGuid, CustomEnquiryHandle handle) {
        if (_listener == null) {
            _gameActivity = activity;
            _enquiryHandle = handle;
            _listener = new InstantGameHandleV2.GameQueryPermissionListener() {
                @Override
                public void onQueryPermission(InstantGameHandleV2.GameQueryPermissionHandle handle, final String gamePermission, final String gameGuid) {
                    queryPermission(userGuid, gameGuid, gamePermission, handle);
                }
            };
        }
        return _listener;
    }

    /**
     * Reports stored choices as {"authSetting":{...}} with code 0. It reports code -1 when no info
     * exists for the user and game, or when building the JSON fails.
     */
    public void invokeGetPermissionSetting(final InstantGameHandleV2.GameSdkHandle handle, String userGuid, String gameGuid) {
        final JSONObject permissions = getPermissions(gameGuid, userGuid);
        if (permissions == null) {
            handle.onResult(-1, "empty bundle of permission list");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("authSetting", permissions);
            handle.onResult(0, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            handle.onResult(-1, "get permission list error.");
        }
    }

    /**
     * Opens a cancelable list of the stored choices, and each toggle is written at once through
     * _updatePermission. "ok" is reported as soon as the dialog is shown, not when it closes.
     */
    public void invokeOpenPermissionSetting(InstantGameHandleV2.GameSdkHandle handle, final String userGuid, final String gameGuid) {
        final JSONObject permissions = getPermissions(gameGuid, userGuid);
        DialogListHandle listener = new DialogListHandle() {
            @Override
            public void onItemClick(String permission, boolean isCheck) {
                _updatePermission(permission, isCheck, userGuid, gameGuid);
            }
        };
        Dialog dialog = null;
        if (_enquiryHandle != null) {
            dialog = _enquiryHandle.onCreatePermissionListDialog(listener);
        }
        if (dialog == null) {
            dialog = new OpenPerSettingView(_gameActivity, permissions);
            ((OpenPerSettingView) dialog).setSettingHandle(listener);
        }
        dialog.setCancelable(true);
        dialog.show();
        handle.onResult(0, "ok");
    }

    @Override
    public void onRequestActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == _QUERY_PERMISSION_SETTING_REQUEST_CODE) {
            String gamePermission = _sysPermToGamePerm(_requestSysPermission);
            if (TextUtils.isEmpty(_requestSysPermission) || _requestPerHandle == null || _gameActivity == null
                    || TextUtils.isEmpty(gamePermission)) {
                Log.e(_TAG, "Error occur, not query task exists!");
                return;
            }
            if (_hasPermissions(_gameActivity, _requestSysPermission)) {
                _requestPerHandle.complete(gamePermission, true);
            } else {
                _requestPerHandle.complete(gamePermission, false);
            }
            reset();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == _QUERY_PERMISSION_REQUEST_CODE) {
            boolean authResult;
            String authPermission = _requestSysPermission;

            if (permissions != null && permissions.length > 0) {
                authPermission = permissions[0];
            }

            if (grantResults != null && grantResults.length > 0) {
                authResult = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            } else {
                authResult = false;
            }
            String gamePermission = _sysPermToGamePerm(authPermission);

            if (_requestPerHandle != null && !TextUtils.isEmpty(gamePermission)) {
                if (authResult) {
                    _requestPerHandle.complete(gamePermission, true);
                } else {
                    // A denial with no rationale to show means Android will not prompt again, so
                    // the user is offered settings. Returning here skips reset, so the pending
                    // handle survives until onRequestActivityResult or the dialog's Cancel.
                    if (_gameActivity != null && !ActivityCompat.shouldShowRequestPermissionRationale(
                            _gameActivity, authPermission)) {
                        showJumpSettingDialog(gamePermission);
                        return;
                    } else {
                        _requestPerHandle.complete(gamePermission, false);
                    }
                }
                reset();
                return;
            }
            // A result with no pending handle, or with a permission that cannot be mapped, is
            // dropped but still clears state.
            reset();
        }
    }

    /**
     * Clears the pending system request, so a late or duplicate callback finds nothing to
     * complete.
     */
    private void reset() {
        _requestPerHandle = null;
        _requestSysPermission = null;
    }

    @Override
    public Activity getGameActivity() {
        return _gameActivity;
    }

    @Override
    public void setGameActivity(Activity gameActivity) {
        this._gameActivity = gameActivity;
    }
}
