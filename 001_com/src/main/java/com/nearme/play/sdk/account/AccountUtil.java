/*
 * Static helpers around the account SDK: they check sign-in state, cache user info and a platform
 * uid in shared preferences, encrypt device identifiers with AES for guest login, supply a
 * RealNameManager.Bridge, and gate login on account country. filterCacheUserInfo builds the JSON
 * that saveCacheUserInfo stores and getCacheUserInfo reads back, both under the key "UINFO#" +
 * token. The real-name switch comes from sDebugRealNameSwitch when that is set, otherwise from
 * preferences, and the bridge's getConfig narrows it. mNotCnAccountDialogShow is shared by
 * shouldLoginWithCountry and the dialog's listeners so a second country dialog is not shown while
 * one is visible.
 */
package com.nearme.play.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.heytap.instant.game.web.proto.login.UserBasicInfoP;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.network.request.PostRequest;
import com.nearme.play.account.auth.RealNameManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.IResultCallback;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.common.XGameBase64;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.utils.NativeUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.transaction.TransactionEndUIListener;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUtil {

    public static final String TAG = "Account.Util";

    /**
     * 账号SDK接入的appcode
     */
    public static final String APP_CODE = "com.nearme.play";
    /**
     * 唯一性渠道，直接用1
     */
    public static final String APP_CHANNEL = "1";

    /**
     * Keys in ACCOUNT_SP_NAME that getCacheUserInfo reads to override the cached avatar and
     * nickname; this class never writes them.
     */
    public static final String KEY_ACCOUNT_CENTER_AVATAR = "account_avatar";
    public static final String KEY_ACCOUNT_CENTER_USER_NAME = "account_user_name";
    /**
     * ACCOUNT_SP_NAME holds the cached platform uid, the real-name switch and the account-centre
     * avatar and name; ACC_USR_IFO holds only the cached user-info JSON.
     */
    public static final String ACCOUNT_SP_NAME = "qg_account.pref";
    public static final String ACC_USR_IFO = "acc_usr_ifo";

    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICKNAME = "nickName";

    /**
     * Set by the country dialog's show listener and cleared by its dismiss listener; while true,
     * getNotCnAccountDialog returns null and shouldLoginWithCountry does not show another dialog.
     */
    private static boolean mNotCnAccountDialogShow = false;

    public static boolean sShowTestInfo = false;

    //-1：未赋值；>=0 时覆盖本地保存的实名开关
    public static int sDebugRealNameSwitch = -1;

    /**
     * Stores uInfo under "UINFO#" + oToken. When tmp is true a "time" field with the current
     * milliseconds is added to the caller's own JSON object, and that happens even when context is
     * null and nothing is saved.
     */
    public static void saveCacheUserInfo(Context context,JSONObject uInfo, String oToken, boolean tmp) {
        QGLog.d(TAG, "saveCacheUserInfo;, uInfo=" + uInfo + ",tmp=" + tmp);
        if (uInfo == null) {
            return;
        }
        if (tmp) {
            try {
                uInfo.put("time", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (context == null) {
            return;
        }
        // clear() runs before putString in the same chain, so after apply the file keeps only this
        // token's entry and any earlier token's cache is gone.
        SPUtil.putCustomer(context, ACC_USR_IFO).clear().putString("UINFO#" + oToken, uInfo.toString()).apply();
    }


    public static void saveCachePlatUid(Context context, String uid) {
        if (context == null) {
            return;
        }
        SPUtil.putString(context, ACCOUNT_SP_NAME, "cache_plat_uid", uid);
    }

    /**
     * Returns null for a null context and "" when no uid was ever saved, so callers must handle
     * both.
     */
    public static String getCachePlatUid(Context context) {
        if (context == null) {
            return null;
        }
        return SPUtil.getString(context, ACCOUNT_SP_NAME, "cache_plat_uid", "");
    }

    /**
     * 账号信息AES加密后base64编码
     *
     * @param data
     * @param key
     * @return
     */
    public static String doEncrypt(String data, String key) {
        // The key's UTF-8 bytes serve as the AES key, and their first 16 bytes also serve as the
        // CBC IV, so the key must encode to at least 16 bytes and to a length AES accepts. Any
        // failure, including null data or a short key, is caught and gives "". PKCS5 padding
        // rounds the ciphertext up to the next 16-byte block: 10 input bytes give 16, and 16 give
        // 32, before Base64 encoding.
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(keyBytes, 0, 16));
            byte[] result = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return XGameBase64.encodeToString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 登录引导弹窗的按钮回调
     */
    public interface GoLoginListener {

        /**
         * 点击取消按钮
         */
        void onCancelClick();

        /**
         * 点击去登录按钮
         */
        void onGoLoginClick();

    }

    @Deprecated
    public static boolean hasLocalOppoToken(Context paramContext) {
        boolean bool = AccountAgent.isLogin(paramContext, APP_CODE);
        QGLog.d(TAG, "hasToken: ret1=" + bool);
        return bool;
    }

    /**
     * Returns null without querying the token when the account client or its config is not set up
     * yet.
     */
    public static String getOToken(Context paramContext) {
        AccountAgentClient client = AccountAgentClient.get();
        if (client == null || client.getConfig() == null) {
            return null;
        }
        return AccountAgent.getToken(paramContext, APP_CODE);
    }


    /**
     * Asynchronous: cb receives (true, 0) only when the SDK returns an account that is signed in
     * and has a non-empty token, and (false, -1) otherwise, including when the account is null. cb
     * may be null.
     */
    public static void isOppoAccountLogin(Context paramContext, IResultCallback cb) {
        // 获取登录信息
        AccountAgent.getSignInAccount(paramContext, APP_CODE, new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            public void onReqLoading() {
                QGLog.d(TAG, "getSignInAccount.onReqLoading");
            }

            public void onReqStart() {
                QGLog.d(TAG, "getSignInAccount.onReqStart");
            }

            public void onReqFinish(final SignInAccount signInAccount) {
                QGLog.d(TAG, "getSignInAccount.onReqFinish signInAccount=" + signInAccount);
                // The result is passed on through ThreadUtil.runOnSubThread, so cb runs on that
                // sub thread and not in the SDK callback itself.
                ThreadUtil.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSignInRes(signInAccount, cb);
                    }
                });
            }

            void handleSignInRes(SignInAccount signInAccount,IResultCallback cb) {
                if (signInAccount != null && signInAccount.isLogin && !TextUtils.isEmpty(signInAccount.token)) {
                    //登录信息有效
                    if(cb != null){
                        cb.onResult(true,0,"",null);
                    }
                    return;
                }
                if(cb != null){
                    cb.onResult(false,-1,"",null);
                }
            }
        });
    }

    public static String getOpenId() {
        return DeviceUtil.getOpenId();
    }

    public static String getIMEI(Context context) {
        return DeviceUtil.getIMEIInsteadID(context);
    }

    /**
     * 取设备标识并用游客密钥加密
     *
     * @param context
     * @return
     */
    public static String getGuestFirstDevId(Context context) {
        // An empty device identifier gives "" without encryption, the same value doEncrypt returns
        // on failure.
        String devIdPlat = DeviceUtil.getIMEIInsteadID(context);
        if (TextUtils.isEmpty(devIdPlat)) {
            return "";
        }
        return AccountUtil.doEncrypt(devIdPlat, NativeUtil.getGuestKey());
    }

    /**
     * The open id is split on "/" into at most four parts. Only when part 0 and part 2 are both
     * empty does it fetch the id again, up to three times, keeping the first retry whose part 2 is
     * non-empty; if none qualifies the first id is kept. For example "//" splits into three empty
     * parts and triggers retries, while "a//b" keeps the first id.
     */
    public static String getGuestSecondDevId(Context context) {
        String dIdTmp = DeviceUtil.getOpenId();
        QGLog.d(TAG, "first get id = " + dIdTmp);
        try {
            String[] arr = dIdTmp.split("/", 4);
            if (TextUtils.isEmpty(arr[0])) {
                if (TextUtils.isEmpty(arr[2])) {
                    //如果都是空的 则重试 三次
                    for(int i = 1;i <= 3; i++){
                        QGLog.d(TAG, "get id  count = " + i);
                        String retryId = DeviceUtil.getOpenId();
                        String[] arrTmp = retryId.split("/", 4);
                        if(!TextUtils.isEmpty(arrTmp[2])){
                            dIdTmp = retryId;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "Account.Guest e = " + e.toString());
        }
        QGLog.d(TAG, "last get id = " + dIdTmp);
        return AccountUtil.doEncrypt(dIdTmp, NativeUtil.getGuestKey());
    }

    /**
     * 将用户信息转换为缓存用的JSON
     *
     * @param userInfo
     * @return
     */
    public static JSONObject filterCacheUserInfo(@NonNull UserBasicInfoP userInfo) {
        // Stores age, isTourist and confirmTransform as strings, e.g. true becomes "true".
        // org.json removes a key whose value is null, so a null age or null field is missing from
        // the result rather than set to null. key names the field being written, so the error log
        // shows where a failure stopped; fields after it stay missing.
        JSONObject data = new JSONObject();
        String key = null;
        try {
            key = "uid";
            data.put(key, userInfo.getUid());
            key = "avatar";
            data.put(key, userInfo.getAvatar());
            key = "actualAvatar";
            data.put(key, userInfo.getActualAvatar());
            key = "nickName";
            data.put(key, userInfo.getNickName());
            key = "actualNickName";
            data.put(key, userInfo.getActualNickName());
            key = "sex";
            data.put(key, userInfo.getSex());
            Integer age = userInfo.getAge();
            key = "age";
            data.put(key, age != null ? age.toString() : null);
            key = "birthday";
            data.put(key, userInfo.getBirthday());
            key = "token";
            data.put(key, userInfo.getToken());
            key = "location";
            data.put(key, userInfo.getLocation());
            key = "constellation";
            data.put(key, userInfo.getConstellation());
            key = "sign";
            data.put(key, userInfo.getSign());
            key = "phoneNum";
            data.put(key, userInfo.getPhoneNum());
            boolean isTourist = userInfo.getIsTourist();
            key = "isTourist";
            data.put(key, String.valueOf(isTourist));
            key = "oid";
            data.put(key, userInfo.getOid());
            boolean confirmTransform = userInfo.getConfirmTransform();
            key = "confirmTransform";
            data.put(key, String.valueOf(confirmTransform));
        } catch (JSONException e) {
            QGLog.e(TAG, "filterInfo; put " + key + " error , " + e);
        }
        return data;
    }

    /**
     * 获取用户信息缓存
     *
     * @param context
     * @param oAuthToken
     * @return
     */
    public static JSONObject getCacheUserInfo(Context context, String oAuthToken) {
        // Returns null when no entry exists for this token. Account-centre avatar and nickname
        // replace cached ones only when they are non-empty and the cached JSON already has that
        // key. On an exception it returns whatever data holds: null if parsing failed, or the
        // parsed object if a later put failed.
        JSONObject data = null;
        String result = SPUtil.getString(context, ACC_USR_IFO, "UINFO#" + oAuthToken, null);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            data = new JSONObject(result);

            String avatar = SPUtil.getString(context, ACCOUNT_SP_NAME, KEY_ACCOUNT_CENTER_AVATAR, "");
            String nickName = SPUtil.getString(context, ACCOUNT_SP_NAME, KEY_ACCOUNT_CENTER_USER_NAME, "");

            if (!TextUtils.isEmpty(avatar) && data.has(KEY_AVATAR)) {
                data.put(KEY_AVATAR, avatar);
            }
            if (!TextUtils.isEmpty(nickName) && data.has(KEY_NICKNAME)) {
                data.put(KEY_NICKNAME, nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }

        return data;
    }

    public static String getPlatformUid(Context context) {
        return QuickLoginManager.getInstance().getUid();
    }

    private static RealNameManager.Bridge sRealNameBridge;

    /**
     * Built on first call and reused afterwards. It routes RealNameManager's encryption through
     * doEncrypt with the guest key, its requests through QgNetWorkManager, and its uid and
     * platform token through QuickLoginManager.
     */
    public static RealNameManager.Bridge getRealNameBridge() {
        if (sRealNameBridge == null) {
            sRealNameBridge = new RealNameManager.Bridge() {
                @Override
                public String doEncrypt(String text) {
                    return AccountUtil.doEncrypt(text, NativeUtil.getGuestKey());
                }

                @Override
                public int getConfig() {
                    // Any value other than 1 or 2 is sent as 0; e.g. a debug override of 5 gives
                    // 0.
                    int rnSwitch = getRealNameSwitch();
                    // 只接受 1、2，其余按 0 处理
                    if(rnSwitch != 2 && rnSwitch != 1){
                        rnSwitch = 0;
                    }
                    return rnSwitch;
                }

                @Override
                public String getHost() {
                    return URLConfig.getBaseUrl();
                }

                @Override
                public void doNetRequest(PostRequest req, TransactionEndUIListener listener) {
                    QgNetWorkManager.getInstance().request(req, listener);
                }

                @Override
                public String getPkg() {
                    IGameEngineHelper.GameInfo info = InstantGameSDK.getGameInfo();
                    return (info != null) ? info.getPkgName() : null;
                }

                @Override
                public String getUid() {
                    return QuickLoginManager.getInstance().getUid();
                }

                @Override
                public String getPlatToken() {
                    return QuickLoginManager.getInstance().getPlatToken();
                }
            };
        }
        return sRealNameBridge;
    }

    /**
     * Writes "rn_switch"; reads ignore it while sDebugRealNameSwitch is 0 or more.
     */
    public static void setRealNameSwitch(int on){
        SPUtil.putInt(AppUtil.getAppContext(), ACCOUNT_SP_NAME,
                "rn_switch", on);
        QGLog.d("Account", "setRealNameSwitch="+on);
    }


    /**
     * Order of precedence: debug override, then 0 when there is no app context, then the stored
     * value, which defaults to 0.
     */
    public static int getRealNameSwitch(){
        if(sDebugRealNameSwitch >= 0){
            return sDebugRealNameSwitch;
        }
        if(AppUtil.getAppContext() == null){
            return 0;
        }
        return SPUtil.getInt(AppUtil.getAppContext(), ACCOUNT_SP_NAME, "rn_switch", 0);
    }

    /**
     * Only codes 1007 and 1008 return true.
     */
    public static boolean isGuestNotAllow(int code) {
        if (code == 1007 || code == 1008) {
            return true;
        }
        return false;
    }

    public static boolean needBlockGuestAccount(){
        return false;
    }

    public static boolean isAccountInCnConfigOpen(){
        boolean open = EngineConfigManager.getInstance().getCnAccountOn();
        if (!open) {
            QGLog.w(TAG + "-EngineAntiII", "cloud config status is false");
        }
        return open;
    }

    /**
     * A null or empty country counts as CN, and the comparison ignores case, so "cn" passes and
     * "US" fails.
     */
    public static boolean isAccountInCN(String country) {
        if (TextUtils.isEmpty(country)) {
            return true;
        }
        return "CN".equalsIgnoreCase(country);
    }

    /**
     * When the cloud flag is off every country is allowed. A non-CN country always returns false;
     * the blocking dialog is shown only when ctx is an Activity, so other contexts get false with
     * no UI.
     */
    public static boolean shouldLoginWithCountry(Context ctx, String country) {
        boolean open = isAccountInCnConfigOpen();
        if (!open) {
            QGLog.w(TAG + "-EngineAntiII", "cloud config status is false");
            return true;
        }
        boolean accountInCN = isAccountInCN(country);
        if (!accountInCN) {
            if (ctx instanceof Activity) {
                AlertDialog dialog = getNotCnAccountDialog((Activity) ctx);
                if (dialog != null && !mNotCnAccountDialogShow) {
                    QGLog.w(TAG + "-EngineAntiII", "showNotCnAccountDialog");
                    dialog.show();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null when the activity is null or finishing, or a country dialog is already showing.
     * The dialog cannot be cancelled by back or outside touch, so its only button is the way out:
     * it exits the game through the engine helper or, when there is none, finishes the activity.
     */
    public static AlertDialog getNotCnAccountDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (mNotCnAccountDialogShow) {
            QGLog.w(TAG + "-EngineAntiII", "showNotCnAccountDialog; dialog is showing");
            return null;
        }

        QGDialogBuilder builder = new QGDialogBuilder(activity);
        AlertDialog dialog = builder.setTitle(activity.getString(R.string.eg_sdk_text_not_cn_account))
                .setPositiveButton(activity.getString(R.string.eg_sdk_text_good),
                        (dialogInterface, which) -> {
                            IGameEngineHelper engineHelper = InstantGameSDK.getGameEngineHelper();
                            if (engineHelper != null) {
                                engineHelper.exitGame(null, 50);
                            } else if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        })
                .setOnDismissListener(dialogInterface -> mNotCnAccountDialogShow = false)
                .setOnShowListener(dialogInterface -> {
                    // The flag is set on show rather than at creation, so a dialog that is built
                    // but never shown does not block later ones.
                    mNotCnAccountDialogShow = true;
                    // 展示时清理实名缓存
                    RealNameManager.getInstance().clearCache();
                })
                .setCancelable(false)
                .create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
