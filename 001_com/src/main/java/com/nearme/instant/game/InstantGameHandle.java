/*
 * Defines the contract between a host Activity and the game core. The host forwards lifecycle
 * calls, activity and permission results, new intents and focus changes, and reads the game View
 * and version strings. For each host-side action the game may need, such as user info, image
 * choice or preview, permission dialogs, subpackage loads, custom commands and scripts, the host
 * supplies a listener. The core calls that listener with a handle, and the host reports the
 * outcome back through the handle. Request-code and key constants give both sides shared values.
 */
package com.nearme.instant.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface InstantGameHandle {

    /**
     * Integer gender codes: 0 unknown, 1 male, 2 female.
     */
    int GAME_USERINFO_GENDER_UNKNOWN = 0;
    int GAME_USERINFO_GENDER_MALE = 1;
    int GAME_USERINFO_GENDER_FEMALE = 2;
    /**
     * 知道游戏中针对授权唯一请求码
     */
    int QUERY_PERMISSION_REQUEST_CODE = 8401;
    /**
     * 是否去打开系统权限设置项
     */
    int QUERY_PERMISSION_SETTING_REQUEST_CODE = 8402;
    /**
     * 游戏内设置选项Dialog的请求码
     */
    int OPEN_SETTING_REQUEST_CODE = 8403;
    /**
     * 系统权限设置的requestCode
     */
    int OPEN_SETTING_SETTING_REQUEST_CODE = 8404;

    /**
     * 发现屏幕掉帧时的警告处理接口
     */
    interface SkippedFrameWarningListener{
        /**
         * Receives the number of frames found skipped.
         */
        void onFramesSkipped(int skippedFrames);
    }

    /**
     * The user-info keys all share the rt_game_userinfo_ prefix.
     */
    String KEY_GAME_USERINFO_COUNTRY = "rt_game_userinfo_country";
    String KEY_GAME_USERINFO_AVATAR_URL = "rt_game_userinfo_avatar_url";
    // 玩家昵称
    String KEY_GAME_USERINFO_NICK_NAME = "rt_game_userinfo_nick_name";
    String KEY_GAME_USERINFO_PROVINCE = "rt_game_userinfo_province";
    String KEY_GAME_USERINFO_GENDER = "rt_game_userinfo_gender";
    // 玩家游戏ID
    String KEY_GAME_USERINFO_USER_ID = "rt_game_userinfo_user_id";
    String KEY_GAME_USERINFO_CITY = "rt_game_userinfo_city";

    void setSkippedFrameWarningListener(@NonNull SkippedFrameWarningListener listener);

    /**
     * 重写onActivityResult，处理Activity回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * Forwarded from the Activity callback; as in Android, permissions and grantResults are
     * parallel arrays.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);

    /**
     * 重写onResume,进行Native层的状态设置
     */
    void onResume();

    /**
     * 重写onPause,进行Native层的状态设置，
     */
    void onPause();

    /**
     * 重写onStop,进行Native层的状态设置
     */
    void onStop();

    /**
     * 重写onStart,进行Native层的状态设置
     */
    void onStart();

    /**
     * 重写onDestroy,进行释放
     */
    void onDestroy();

    /**
     * 当前runtime的游戏View
     *
     * @return 游戏根节点View
     */
    View getGameView();

    /**
     * app id
     *
     * @return app id
     */
    String getAppID();

    /**
     * version info
     * @return Version information
     */
    String getVersionInfo();

    /**
     * version desc
     * @return String description of versions
     */
    String getVersionDesc();

    /**
     * onNewIntent
     */
    void updateOnNewIntent(Bundle bundle);

    /**
     * 窗口焦点变化
     *
     * @param y 窗口是否获得焦点
     */
    void onWindowFocusChanged(boolean y);

    /**
     * runScript
     */
    interface GameRunScriptListener {
        /**
         * success returns the script that ran together with a Bundle of details; failure carries
         * the Throwable.
         */
        void onSuccess(String script, Bundle info);
        void onFailure(Throwable e);
    }

    /**
     * The outcome comes back only through the listener, since runScript itself returns nothing.
     */
    void runScript(@NonNull String script, GameRunScriptListener listener);

    /**
     * 统一的授权项声明
     */
    enum Permission {
        /**
         * 查看地址信息
         */
        LOCATION,
        /**
         * 录音
         */
        RECORD,
        /**
         * 用户信息
         */
        USER_INFO,
        /**
         * 存储到相册
         */
        WRITE_PHOTOS_ALBUM,
        /**
         * 摄像头
         */
        CAMERA,
        /**
         * 电子设备标识
         */
        READ_PHONE_STATE
    }

    /**
     * 权限弹框的处理句柄，当玩家在系统弹框上选择时，把结果返回给游戏
     */
    interface GameAuthDialogHandle {
        /**
         * 权限弹框出现时，对应权限有系统层权限、APP侧权限，APP侧本身有权限后，才判断系统侧是否有权限
         * 该方法应当返回APP侧权限选择的结果。
         * 业务侧在判断是否有APP侧权限后，若没有，则优先弹出游戏弹框，让玩家选择；
         * 若游戏弹框选择授权，则继续检测系统工程列权限。这时才会出现系统弹框，让玩家选择。
         *
         * @param permission APP侧权限的类
         * @param accept     APP侧权限的检测结果
         */
        void handleGamePermission(@NonNull Permission permission, boolean accept);

        /**
         * 系统层权限的处理句柄
         */
        void handleSystemPermission(@NonNull Permission permission, boolean accept);
    }

    /**
     * 权限弹框的显示监听器
     */
    interface GameQueryPermissionDialogListener {
        /**
         * 当游戏需要权限时，会弹框请求玩家选择；此时核心先检查了manifest与游戏配置，正常则弹框让业务选择是否应用于游戏。
         * 此回调会将permission作为参数，若要显示弹框，则需对弹框进行如标题/内容/选择结果的设置，完毕打开即可。
         * 当弹框上玩家作出选择时，通过handle把结果返回
         */
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    /**
     * 在setting页弹框的监听器；不同于QueryPermission的弹框，Setting弹框是querySetting调用时显示的。
     */
    interface GameOpenSettingDialogListener {
        /**
         * 当游戏有权限页时，业务需要获取当前权限的分布。
         * 该方法会缓存权限结果，并配合PermissionSetting等参数打开且弹窗显示权限信息，并允许玩家修改。
         *
         * @param handle 调整权限结果后，需要finish。这时会先关闭权限弹窗，再弹出尚未获取权限的申请窗口。
         * @param permissionSetting 当前权限的检测结果
         */
        void onSettingDialogOpen(GameAuthoritySettingHandle handle, Map<Permission, Boolean> permissionSetting);

        /**
         * 当权限变化时，玩家操作了权限弹窗，应当与操作结果对应
         * @param permission
         * @param isAllow
         */
        void onPermissionChanged(Permission permission, boolean isAllow);
    }

    /**
     * 设置页弹窗的处理句柄，业务通过该句柄与核心交互
     */
    interface GameAuthoritySettingHandle {
        /**
         * 弹框正常结束时
         */
        void finish();

        /**
         * 当玩家操作了权限弹窗后，应当调用本接口用作交互，并由核心存储
         *
         * @param permission
         * @param isAllow
         */
        void changePermission(Permission permission, boolean isAllow);
    }

    /**
     * 游戏内核要求业务信息的处理句柄
     */
    interface GameUserInfoHandle {
        /**
         * user info
         *
         * @param userInfo user info
         */
        void setUserInfo(@NonNull Bundle userInfo);

        /**
         * success
         */
        void success();

        /**
         * failure
         */
        void failure();

        /**
         * cancel
         */
        void cancel();
    }

    /**
     * 游戏用户信息的监听器；当用户勾选登录时，会调用queryUserInfo，由业务方获取。
     */
    interface GameUserInfoListener {
        /**
         * on get user info
         */
        void queryUserInfo(GameUserInfoHandle handle);
    }

    /**
     * 图片预览事件的处理句柄
     */
    interface GamePreviewImageHandle {
        /**
         * The three outcomes a host can report for a preview: success, failure or cancel, none of
         * them with data.
         */
        void success();

        void failure();

        void cancel();
    }

    /**
     * 图片预览的监听器
     */
    interface GamePreviewImageListener {
        /**
         * The listener gets the handle together with an index and the list of picture strings.
         */
        void onPreviewImage(GamePreviewImageHandle handle, int index, ArrayList<String> picArray);
    }

    /**
     * 选择图片的处理句柄，业务通过该句柄与核心交互
     */
    interface GameChooseImageHandle {
        /**
         * Only success carries data: a list of string-to-string maps.
         */
        void success(ArrayList<HashMap<String, String>> infoList);

        void failure();

        void cancel();
    }

    /**
     * 选择图片的监听器
     */
    interface GameChooseImageListenerV2 extends GameChooseImageListener{
        /**
         * Because V2 extends GameChooseImageListener, an implementation must supply both
         * onChooseImage overloads, the Bundle one and the count one.
         */
        void onChooseImage(GameChooseImageHandle handle, @NonNull Bundle bundle);
    }

    interface GameChooseImageListener {
        /**
         * The older form gets only an integer count.
         */
        void onChooseImage(GameChooseImageHandle handle, int count);
    }

    /**
     * Takes the base type, so a GameChooseImageListenerV2 is accepted here too.
     */
    void setChooseImageListener(GameChooseImageListener listener);

    void setGameUserInfoListener(GameUserInfoListener listener);

    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener);

    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener);

    /**
     * Same method signature as GameQueryPermissionDialogListener, but a separate type, so one
     * listener object serves both only by implementing both interfaces.
     */
    interface GameOpenSysPermTipDialogListener{
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener);

    void setPreviewImageListener(GamePreviewImageListener listener);

    /**
     * 当游戏调用__callCustomCommand时，真正的业务处理句柄，用作与核心交互
     */
    interface GameCustomCommandHandle {
        void success();

        /**
         * failure requires a non-null error message; success takes none.
         */
        void failure(@NonNull String errMsg);

        /**
         * push result<br/>
         * 例如方法customTest定义如下<br/>
         * <ul>
         * <li>type : __whiteScreenCommand</li>
         * <li>param : true</li>
         * <li>callback : function(result){console(result)}</li>
         * </ul>
         * 在游戏中调用<br/>
         * <pre>" global.__callCustomCommand( "customTest", [true] );"</pre><br/>
         * 在接口处理函数中pushResult(true)也会回调callback中<br/>
         *
         * @param results the push results.
         */
        void pushResult(@NonNull boolean results);

        /**
         * One overload per value type: long, double and String scalars, and byte, float, short,
         * double, boolean, int and String arrays.
         */
        void pushResult(@NonNull long results);

        void pushResult(@NonNull double results);

        void pushResult(@NonNull String results);

        void pushResult(@NonNull byte[] results);

        void pushResult(@NonNull float[] results);

        void pushResult(@NonNull short[] results);

        void pushResult(@NonNull double[] results);

        void pushResult(@NonNull boolean[] results);

        void pushResult(@NonNull int[] results);

        void pushResult(@NonNull String[] results);

        /**
         * A null literal would match several reference overloads of pushResult and not compile, so
         * a null result goes through this method.
         */
        void pushResultNull();
    }

    interface GameCustomCommandListener {
        /**
         * The core passes a Bundle and the handle through which the host answers.
         */
        void onCallCustomCommand(GameCustomCommandHandle handle, Bundle bundle);
    }

    /**
     * 分包加载的处理句柄
     */
    interface GameLoadSubpackageHandle {
        /**
         * success reports a game-success flag, failure gives a message and a retry flag, and
         * progress reports current against size.
         */
        void success(boolean gameSuccess);

        void failure(String errMsg, boolean retry);

        void progress(long current, long size);
    }

    /**
     * 当游戏中配置了gameSubPackages时，Game引擎会在运行时进行对应缓存包下载，并通知给业务。
     * 核心设计是游戏构建时，gameSubPackages的每个缓存包都拥有各自的名字；
     * Game引擎在启动拉起时，会把这些名字与下载后的path存储，当这些名字再次在游戏代码中被使用时(如加载音频)，便可转换为path返回给游戏。
     * 流程中不会返回给游戏业务层化的path，只会关注要加载的缓存包是否已经下载，及其在本地的path。
     */
    interface GameLoadSubpackageListener {
        /**
         * Each call names one subpackage and its path and expects an answer through the handle.
         */
        void onLoadSubpackage(GameLoadSubpackageHandle handle, String name, String path);
    }

    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    void setCustomCommandListener(GameCustomCommandListener listener);
}
