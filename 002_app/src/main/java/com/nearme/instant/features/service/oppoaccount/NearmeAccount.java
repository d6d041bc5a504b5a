/*
 * Handles the two one-tap login actions from the hybrid bridge by starting an activity in the
 * platform package with a Bundle that carries a local binder and a numeric callback id.
 * ensureBinder lazily sets the shared accountBinder, and invokeInner sends it out with each login.
 * Each pending AccountCallback is kept in callbackMap under that same id. A 300 ms window on
 * lastLoginTime rejects rapid repeats with TOO_MANY_REQUEST. dispose clears the map and drops the
 * binder so the next login links it again.
 */
package com.nearme.instant.features.service.oppoaccount;

import app.core.v100800.AccountBinder;
import app.core.v100800.AccountCallback;
import app.core.v100800.AccountStub;
import app.core.v100800.Logger2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.mspsdk.core.d;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

/**
 * 帐号服务FeatureExtension
 */
public class NearmeAccount extends FeatureExtension {

    /**
     * Pending AccountCallback wrappers keyed by their hashCode, the same int sent as "id" in the
     * Bundle, so a later reply can be matched. Entries are only removed here when dispose clears
     * the map.
     */
    public final ConcurrentHashMap callbackMap = new ConcurrentHashMap();
    /**
     * SystemClock.elapsedRealtime in ms of the last accepted login, or 0 if none yet. It is read
     * and written only while holding the lock on this.
     */
    public long lastLoginTime = 0;
    /**
     * Volatile so the unlocked null check at the top of ensureBinder sees a value fully published
     * by another thread.
     */
    public volatile AccountBinder accountBinder = null;
    public final d deathRecipient = new d(1, this);
    public final AccountStub accountStub = new AccountStub(0, this);

    // 双重检查，只初始化一次Binder并注册死亡回调
    public final void ensureBinder(){
        if (this.accountBinder != null) {
            return;
        }
        synchronized (this) {
            if (this.accountBinder != null) return;
            AccountBinder imeiArr = null;
            try {
                AccountStub accountStub = this.accountStub;
                // If linking fails, accountBinder stays null and invokeInner answers the callback
                // with ERROR.
                accountStub.linkToDeath(this.deathRecipient, 0);
                imeiArr = accountStub;
            } catch (Throwable th) {
                Logger2.error("NearmeAccount", "initBinder linkToDeath failed", th);
            }

            this.accountBinder = imeiArr;
        }
    }

    @Override
    public final void dispose(boolean z) {
        super.dispose(z);
        // Under the same lock as ensureBinder, so a dispose cannot interleave with a binder being
        // set. Unlink failures are ignored because the binder is being dropped anyway.
        synchronized (this) {
            this.callbackMap.clear();
            IBinder imeiArr = this.accountBinder;
            this.accountBinder = null;
            if (imeiArr != null) {
                try {
                    imeiArr.unlinkToDeath(this.deathRecipient, 0);
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public final Response invokeInner(Request request) {
        if ("oneKeyLogin".equals(request.getAction()) || "oneKeyLoginForWifi".equals(request.getAction())) {
            Callback callback = request.getCallback();
            boolean z = true;
                synchronized (this) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long j = this.lastLoginTime;
                    // The window counts from the last accepted call, because rejected calls do not
                    // update the stamp. With a stamp of 10000, a call at 10200 (diff 200) is
                    // rejected, while one at 10301 is accepted and becomes the new stamp.
                    if (j == 0 || elapsedRealtime - j > 300) {
                        this.lastLoginTime = elapsedRealtime;
                    } else {
                        z = false;
                    }
                }
            if (z) {
                String str = request.getHapEngine().b;
                Callback callback2 = request.getCallback();
                // The stamp is already taken at this point, so even a request that returns early
                // here blocks another login for 300 ms.
                if (callback2 == null) {
                    return Response.NO_ACTION;
                }
                if (TextUtils.isEmpty(str)) {
                    callback2.callback(Response.ERROR);
                    return Response.NO_ACTION;
                }
                Context activity = request.getView().getActivity();
                // Unlike the empty-package case, no callback is sent when there is no activity.
                if (activity == null) {
                    return Response.NO_ACTION;
                }
                HybridView view = request.getView();
                if (view == null) {
                    return Response.NO_ACTION;
                }
                try {
                    this.ensureBinder();
                    if (this.accountBinder == null) {
                        callback2.callback(Response.ERROR);
                    } else {
                        String rpkPath = view.getCurrentPageCardInfo().getPath();
                        JSONObject params = request.getJSONParams();
                        // Defaults when a key is absent: the page is shown and other login options
                        // stay visible.
                        boolean isShowAcPage = params.optBoolean("isShowAcPage", true);
                        boolean hideOtherLogin = params.optBoolean("hideOtherLogin", false);
                        AccountCallback callback1 = new AccountCallback(callback2);
                        int hashCode = callback1.hashCode();
                        // The map entry is stored before startActivity, so it is already present
                        // when the remote side reads the id.
                        this.callbackMap.put(hashCode, callback1);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.instant.account.prompt.on_stack");
                        intent.setPackage("com.nearme.instant.platform");// 包名
                        Bundle bundle = new Bundle();
                        bundle.putString("rpkPackage", str);
                        bundle.putString("rpkPath", rpkPath);
                        bundle.putBoolean("hideOtherLogin", hideOtherLogin);
                        bundle.putBoolean("isShowAcPage", isShowAcPage);
                        bundle.putBinder("binder", this.accountBinder);
                        bundle.putInt("id", hashCode);
                        String action = request.getAction();
                        // The outer check only admits these two actions, so "oneKeyLogin" becomes
                        // "1" and "oneKeyLoginForWifi" becomes "2".
                        if ("oneKeyLogin".equals(action)) {
                            action = "1";
                        } else if ("oneKeyLoginForWifi".equals(action)) {
                            action = "2";
                        } else {
                            action = "1";
                        }
                        bundle.putString("action", action);
                        intent.putExtra("bundle", bundle);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger2.error("NearmeAccount", "onKeyLogin EXCEPTION", e);
                    callback2.callback(Response.ERROR);
                }
            } else if (callback != null) {
                // A rejected login with no callback gets no reply at all.
                callback.callback(Response.TOO_MANY_REQUEST);
            }
        }
        // All paths return NO_ACTION; any result reaches the page only through the callback.
        return Response.NO_ACTION;    }

    @Override
    public final String getName() {
        // Feature name under which the bridge routes requests to this class.
        return "nearme.account";
    }
}
