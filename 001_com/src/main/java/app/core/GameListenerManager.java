/*
 * Supplies the callback objects through which the instant-game engine asks the hosting
 * GameActivity for image picking, image preview, user info, permission dialogs and custom
 * commands. Each listener reads the shared activity field for strings, dialogs and finishing
 * checks. Most listeners report their outcome back through the handle the engine passes into the
 * callback, calling success, failure, finish or a handlePermission method. The record-permission
 * listener instead answers the BattleVoice1v1Manager singleton. registerListeners hands seven
 * listeners to a game handle, and registerRpkPermissionListener hooks the record prompt into
 * InstantGameSDK separately.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.GameAuthorityDialog;
import com.nearme.instant.quickgame.R;
import com.nearme.play.frame.PreviewImageActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.voice.battlevoice1v1.BattleVoice1v1Manager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 游戏平台与游戏引擎通信的部分接口需要通过 InstantGameHandle 设置回调实现
 * 此类封装了各类Listener的实现
 */
public class GameListenerManager {
    public static final String TAG = "GameListenerManager";
    /**
     * Host activity shared by the listeners below, which read it when they run rather than when
     * they are created.
     */
    public GameActivity activity;
    /**
     * Created in the constructor because it needs the activity, and registered together with the
     * other listeners in registerListeners.
     */
    public ChooseImageHandler chooseImageListener;
    /**
     * Holds the most recently opened authority dialog so onPermissionChanged can update its
     * switches; it is null until the first onSettingDialogOpen call.
     */
    public GameAuthorityDialog settingDialog;
    /**
     * Cached record-permission dialog that is built once and reused, and cleared only after the
     * user grants.
     */
    public AlertDialog permissionDialog;

    /**
     * Assigns activity before building the choose-image handler, so both use the same host.
     */
    public GameListenerManager(GameActivity activity){
        this.activity = activity;
        chooseImageListener = new ChooseImageHandler(activity);
    }

    public ChooseImageHandler getChooseImageListener(){
        return chooseImageListener;
    }

    /**
     * 平台提供图片预览接口，此为调用实现
     */
    public InstantGameHandle.GamePreviewImageListener previewImageListener
            = new InstantGameHandle.GamePreviewImageListener() {
        @Override
        public void onPreviewImage(InstantGameHandle.GamePreviewImageHandle gamePreviewImageHandle, int i,
                                   ArrayList<String> list) {
            // Fails at once when the host is finishing or there is no path to show, so nothing is
            // launched from a closing activity.
            if(activity.isFinishing() || list == null || list.isEmpty()){
                gamePreviewImageHandle.failure();
                return;
            }

            // The index must lie in 0..size-1. With 3 paths, i = -1 or i = 3 reports failure
            // instead of throwing IndexOutOfBoundsException.
            if(i < 0 || i > list.size() - 1){
                gamePreviewImageHandle.failure();
                return;
            }

            String path = list.get(i);
            // Only the image at index i is previewed, and success is reported only when
            // startPreviewImageActivity returns true.
            if(PreviewImageActivity.startPreviewImageActivity(activity, path)){
                gamePreviewImageHandle.success();
            }else{
                gamePreviewImageHandle.failure();
            }
        }
    };

    /**
     * 平台提供获取用户信息接口，此为调用实现。
     */
    public InstantGameHandle.GameUserInfoListener userInfoListener = new InstantGameHandle.GameUserInfoListener() {
        @Override
        public void queryUserInfo(InstantGameHandle.GameUserInfoHandle handle) {
            // Reports success without passing any user data. If success() throws, the exception is
            // logged and failure() is reported instead.
            try {
                handle.success();
            } catch (Exception e) {
                e.printStackTrace();
                handle.failure();
            }
        }
    };

    /**
     * 平台提供 打开授权设置对话框 接口，此为调用实现
     */
    public InstantGameHandle.GameOpenSettingDialogListener openSettingDialogListener
            = new InstantGameHandle.GameOpenSettingDialogListener() {
        @Override
        public void onSettingDialogOpen(InstantGameHandle.GameAuthoritySettingHandle handle, Map<InstantGameHandle.Permission, Boolean> map) {
            // Creates a fresh dialog for every request and overwrites the stored reference, so
            // later permission changes target the newest dialog.
            settingDialog = new GameAuthorityDialog(activity, handle);
            settingDialog.updatePermissions(map);
            // However the dialog is closed, handle.finish() tells the engine that the settings
            // flow has ended.
            settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handle.finish();
                }
            });
            settingDialog.show();
        }

        @Override
        public void onPermissionChanged(InstantGameHandle.Permission p, boolean result) {
            // Keeps the dialog's switch for permission p in step with the result the engine
            // reports.
            settingDialog.setPermissionChecked(p, result);
        }
    };

    /**
     * 平台提供查询游戏权限接口，可回调此接口查询接口是否可用
     */
    public InstantGameHandle.GameQueryPermissionDialogListener queryPermissionDialogListener =
            new InstantGameHandle.GameQueryPermissionDialogListener() {

        @Override
        public void onAuthDialogShow(final InstantGameHandle.GameAuthDialogHandle authDialogHandle, final InstantGameHandle.Permission permission) {
            QGDialogBuilder builder = new QGDialogBuilder(activity);

            // The dialog cannot be cancelled, so the answer has to come from one of its two
            // buttons.
            builder.setCancelable(false);
            // The title is the full explanation built by getPermissionMessage, not a fixed string.
            builder.setTitle(getPermissionMessage(permission));

            //一般提示：游戏没有权限了，否则调用平台授权的功能，则提升用户重新给游戏授权了
            builder.setPositiveButton(activity.getString(R.string.game_dlg_grant_hint),
                    (dialog, which) -> authDialogHandle.handleGamePermission(permission, true));
            // Declining passes false to handleGamePermission for the same permission, mirroring
            // the grant button.
            builder.setNegativeButton(activity.getString(R.string.game_dlg_negative_hint),
                    (dialog, which) ->  authDialogHandle.handleGamePermission(permission, false));

            builder.show();
        }
    };

    /**
     * 平台提供查询游戏系统权限接口，可回调此接口查询接口是否可用
     */
    public InstantGameHandle.GameOpenSysPermTipDialogListener sysPermTipDialogListener
            = new InstantGameHandle.GameOpenSysPermTipDialogListener() {

        @Override
        public void onAuthDialogShow(final InstantGameHandle.GameAuthDialogHandle authDialogHandle,
                                          final InstantGameHandle.Permission permission) {
            // Unlike the game-permission prompt, this one has a fixed title, reports through
            // handleSystemPermission and dismisses the dialog itself in each button.
            QGDialogBuilder builder = new QGDialogBuilder(activity);

            builder.setTitle(activity.getString(R.string.game_dlg_auth));
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getString(R.string.game_dlg_grant_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    authDialogHandle.handleSystemPermission(permission, true);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(activity.getString(R.string.game_dlg_cancel_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    authDialogHandle.handleSystemPermission(permission, false);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    /**
     * 游戏平台提供自定义命令执行接口，可回调此接口
     */
    public InstantGameHandle.GameCustomCommandListener customCommandListener
            = new InstantGameHandle.GameCustomCommandListener() {
        @Override
        public void onCallCustomCommand(InstantGameHandle.GameCustomCommandHandle gameCustomCommandHandle,
                                              Bundle args) {
            QGLog.d(TAG, "onCallCustomCommand handle=" + gameCustomCommandHandle + ", argv=" + args);
            // Sends a fixed acknowledgement for every command, then marks the call successful; the
            // args are only logged.
            gameCustomCommandHandle.pushResult("receive success!");
            gameCustomCommandHandle.success();
        }
    };

    /**
     * Shows the voice-chat record-permission prompt and forwards the user's choice to the
     * BattleVoice1v1Manager singleton.
     */
    public BattleVoice1v1Manager.RpkPermissionListener rpkPermissionListener =
            new BattleVoice1v1Manager.RpkPermissionListener() {
        @Override
        public void onShowPermissionDialog() {
            if(activity.isFinishing()){
                return;
            }

            // builder stays null when the cached dialog is reused, which skips
            // updateViewAfterShown further down.
            QGDialogBuilder builder = null;
            if (permissionDialog == null) {
                // The format string receives activity.gameName to build the title.
                String title = String.format(activity.getString(R.string.permission_tittle_record),
                        activity.gameName);
                String message = activity.getString(R.string.permission_record);
                String positive = activity.getString(R.string.game_dlg_grant_hint);
                String negative = activity.getString(R.string.game_dlg_negative_hint);

                builder = new QGDialogBuilder(activity);
                permissionDialog = builder.setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BattleVoice1v1Manager.getInstance().onRpkPermissionResult(true);
                        // Clearing the cache after a grant makes the next request build a new
                        // dialog, while a denial keeps the cached one for reuse.
                        permissionDialog = null;
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BattleVoice1v1Manager.getInstance().onRpkPermissionResult(false);
                        dialog.dismiss();
                    }
                })
                        .create();
            }

            // If the dialog is already on screen, it is dismissed and then shown again.
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog.show();

            if(builder != null){
                // Runs only for a newly built dialog, and only after show().
                builder.updateViewAfterShown();
            }
        }
    };

    /** 跟将权限展示组合向用户说明游戏相关权限的用处 **/
    public final String getPermissionMessage(@NonNull InstantGameHandle.Permission permission){
        StringBuilder permissionMsg = new StringBuilder();
        // USER_INFO and READ_PHONE_STATE share one explanation. Any other unlisted permission
        // leaves the explanation empty, but the template is still filled, so the game name still
        // appears.
        switch (permission) {
            case USER_INFO:
            case READ_PHONE_STATE:
                permissionMsg.append(activity.getString(R.string.permission_userinfo));
                break;
            case RECORD:
                permissionMsg.append(activity.getString(R.string.permission_record));
                break;
            case LOCATION:
                permissionMsg.append(activity.getString(R.string.permission_location));
                break;
            case WRITE_PHOTOS_ALBUM:
                permissionMsg.append(activity.getString(R.string.permission_write_photos_album));
                break;
            case CAMERA:
                permissionMsg.append(activity.getString(R.string.permission_camera));
                break;
            default:
                break;
        }
        // Template arguments go in this order: gameName first, then the permission text. For
        // RECORD this yields the template filled with the game name and the record explanation.
        return String.format(activity.getString(R.string.qg_permission_dialog_message),
                activity.gameName, permissionMsg.toString());
    }

    /**
     * 注册游戏可用回调实现
     */
    public void registerListeners(InstantGameHandle gameHandle){
        // Hands seven listeners to the engine handle; the record-permission listener is not among
        // them.
        gameHandle.setChooseImageListener(chooseImageListener);
        gameHandle.setPreviewImageListener(previewImageListener);
        gameHandle.setGameUserInfoListener(userInfoListener);
        gameHandle.setGameOpenSettingDialogListener(openSettingDialogListener);
        gameHandle.setGameQueryPermissionDialogListener(queryPermissionDialogListener);
        gameHandle.setGameOpenSysPermTipDialogListener(sysPermTipDialogListener);
        gameHandle.setCustomCommandListener(customCommandListener);
    }

    public void registerRpkPermissionListener(){
        // Registered through the static InstantGameSDK rather than through a per-game handle.
        InstantGameSDK.setBattle1v1RpkPermissionListener(rpkPermissionListener);
    }
}
