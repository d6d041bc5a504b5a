/*
 * Answers card-whitelist questions and pushes config loading forward along the way.
 * getCardWhiteList, inCardWhiteList and isConfigReady each call checkInitialization first. Once
 * CTA has passed and the platform API is not initialized, that method starts one ConfigManager
 * fetch, and the fetch callback resets its guard state. inCardWhiteList prefers a signed whitelist
 * from ConfigManager: it matches the package name, then the SHA-256 of an installed signature
 * against the entry's "sign" or "signs". When that config is empty it falls back to the plain
 * comma-separated list from AppPrefs.
 */
package com.nearme.instant.platform.impl;

import app.core.AppPrefs;
import app.core.SignatureUtils2;
import app.core.CardServiceApi;
import app.core.CtaManager;
import app.core.PlatformApiWrapper;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.transaction.TransactionEndListener;

import java.util.List;

import org.brivirel.common.utils.SignatureUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@DoNotProGuard
public class CardServiceProviderImpl implements CardServiceApi {

    public static final String TAG = "CardServiceProvider";

    //监听配置状态-成功或者失败
    private TransactionEndListener<Void> mListener;
    /**
     * True from the moment a fetch starts until either callback runs, so repeated queries in
     * between do not start duplicate fetches.
     */
    private boolean isFetching;

    private void checkInitialization() {
        Context context = AppUtil.getAppContext();
        // Without an app context or a passed CTA check, nothing is fetched. The caller just reads
        // whatever is already stored.
        if(context == null || !CtaManager.getInstance().isPassed()){
            LogUtility.w(TAG, "CardServiceProviderImpl checkInitialization cta not pass");
            return;
        }
        if(! PlatformApiWrapper.isInitialized()){
            if(!isFetching){
                if(mListener == null){
                    mListener = new TransactionEndListener<Void>(){
                        @Override
                        public void onTransactionSuccess(int key, int what, int transactionId, Void result) {
                            isFetching = false;
                            mListener = null;
                        }

                        @Override
                        public void onTransactionFailed(int key, int what, int transactionId, Object result) {
                            isFetching = false;
                            mListener = null;
                        }
                    };
                }
                // The listener clears both isFetching and mListener, so the next call after a
                // fetch finishes builds a new listener and can fetch again.
                ConfigManager.getInstance().fetch(true, mListener);
                isFetching = true;
            }
        }
    }


    //包名与签名比较
    private boolean signatureMatch(String pkg, String signsFromServer) {
        try {
            // Every signature in the package's signature history is hashed with sha256Hex and
            // compared case-insensitively with the single server hash, and the first match returns
            // true. Having no signatures, an empty server string or any exception all yield false.
            List<Signature> signatures = SignatureUtils.getSignatureHistory(AppUtil.getAppContext(), pkg);
            if (signatures == null || signatures.isEmpty()) {
                LogUtility.w(TAG,"signatureMatch error, cannot get package signature");
                return false;
            }
            if(TextUtils.isEmpty(signsFromServer)){
                //兼容模式，配置文件没更新
                return false;
            }
            for (Signature sign : signatures) {
                byte[] installedPkg = sign.toByteArray();
                String signInLocal = SignatureUtils2.sha256Hex(installedPkg);
                if(!TextUtils.isEmpty(signInLocal) && signInLocal.equalsIgnoreCase(signsFromServer)){
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG,"verifyAppSignature:" + e.getMessage());
        }
        return false;
    }

    @Override
    public String getCardWhiteList() {
        checkInitialization();
        return AppPrefs.getCardWhiteList();
    }

    @Override
    public boolean inCardWhiteList(@NonNull String pkg) {
        checkInitialization();
        String cardWhiteListWithSign = ConfigManager.getInstance().getCardWhiteListWithSign();
        //新配置未获取到，用旧的白名单校验，兼容新老方案。
        if(TextUtils.isEmpty(cardWhiteListWithSign)){
            //获取旧白名单
            String oldWhiteList = AppPrefs.getCardWhiteList();
            if(!TextUtils.isEmpty(oldWhiteList)){
                // In the fallback, entries must equal pkg exactly; there is no trimming and no
                // case folding.
                String[] regIdArray = oldWhiteList.split(",");
                for(String regId: regIdArray){
                    if(TextUtils.equals(pkg, regId)){
                        new StringBuilder().append(pkg).append(" inCardWhiteList, compatible mode");
                        return true;
                    }
                }
            }
            return false;
        }

        try {
            // The expected shape is an array of objects with pkg, sign and an optional signs
            // field, e.g. [{"pkg":"a.b","sign":"H1","signs":"H2, H3"}]. For pkg a.b it tries H1,
            // then H2 and H3 after trimming. Every entry with a matching pkg is tried. A JSON
            // error stops the search, and the method returns false.
            JSONArray object = new JSONArray(cardWhiteListWithSign);
            for (int i = 0; i < object.length(); i++) {
                JSONObject whiteApp = object.getJSONObject(i);
                String regPkg = whiteApp.optString("pkg");
                String sign = whiteApp.optString("sign");
                if(pkg.equals(regPkg)){
                    //签名校验成功，取白名单
                    if(signatureMatch(pkg, sign)){
                        new StringBuilder().append(pkg).append(" inCardWhiteList, strict mode ,signature match");
                        return true;
                    }else{
                        String signsAdd = whiteApp.optString("signs");
                        if(!TextUtils.isEmpty(signsAdd)){
                            String[] signAddArray = signsAdd.split(",");
                            for(String SignAdd: signAddArray){
                                if(signatureMatch(pkg, SignAdd.trim())){
                                    new StringBuilder().append(pkg).append(" inCardWhiteList, strict mode ,signature match with signsAdd");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG,"inCardWhiteList fail:" + e.getMessage());
        }

        LogUtility.w(TAG,pkg + " not inCardWhiteList");
        return false;
    }

    @Override
    public boolean checkPackage(String s) {
        return false;
    }

    @Override
    public boolean isConfigReady() {
        // This may start a fetch but reports the current state, so a call made before
        // initialization returns false even while a fetch is under way.
        checkInitialization();
        return PlatformApiWrapper.isInitialized();
    }
}
