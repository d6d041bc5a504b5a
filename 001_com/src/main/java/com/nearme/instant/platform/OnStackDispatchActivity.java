package com.nearme.instant.platform;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import app.core.DispatchChecks;
import app.core.LaunchPermissionChecker;
import app.core.PrivilegeParser;
import app.core.StatisticsEvents;
import app.core.UrlCipher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.dispatcher.entry.provider.request.DispatchProvider;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.json.JSONObject;
import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.launch.LaunchIntentDispatcher;
import org.brivirel.launch.LaunchManager;
import org.brivirel.launch.LaunchResolver;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONException;

public class OnStackDispatchActivity extends HapDispatcherActivity {

    public static final String TAG = "OnStackDispatchActivity";

    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_CALL_PACKAGE = "call_package";
    public static final String EXTRA_ENCRYPT = "encrypt";
    public static final String EXTRA_IN_ONE_TASK_HALF_SCREEN = "in_one_task_half_screen";

    /**
     * Written on the IO thread in handleContentUrl; it stays null on the direct on_stack path.
     */
    public JPrivilegeDto privilegeDto;
    /**
     * Generated anew in each onCreate. It is the key for every LaunchFromProvider value and for
     * the async result sent to DispatchProvider.
     */
    public String sessionId;
    /**
     * Becomes true only after the caller's package signature check passes, and is then passed into
     * the privilege query.
     */
    public boolean sgtpApplied = false;
    public Uri contentUri;
    /**
     * Written by the IO thread before the latch is released and read by the main thread after the
     * wait. An empty value after the wait is treated as a timeout.
     */
    public String dispatchUrl = "";
    /**
     * Read from the intent, but it can be switched from 0 to 1 when the URL decrypted as type 0
     * fails the URL check.
     */
    public int encryptType = 0;

    /**
     * Static forwarder, used from the content-URL path to route a worker-side DispatchException
     * into handleException.
     */
    public static void reportError(OnStackDispatchActivity onStackDispatchActivity, Exception e) {
        onStackDispatchActivity.handleException(e);
    }

    /**
     * An empty URL is rejected. The rules come from a JSON whitelist: mode 1 needs the calling
     * package and the URL to appear as substrings of the URI whitelist, and mode 2 matches the
     * caller against pkgList. Any other mode, an empty config or a parse failure allows the
     * launch.
     */
    public final boolean isOnStackAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String onStackWhiteList = MMKVUtil.getInstance().getOnStackWhiteList();
        if (!TextUtils.isEmpty(onStackWhiteList)) {
            try {
                JSONObject obj = new JSONObject(onStackWhiteList);
                int mode = obj.optInt("mode", 0);
                String pkgList = obj.optString("pkgList", "");

                switch (mode) {
                    case 1://url check
                        String uriWhiteList = MMKVUtil.getInstance().getOnStackUri();
                        // mCallingPkg must be filled before the substring test reads it.
                        initCallingPkg();
                        if (TextUtils.isEmpty(uriWhiteList) || !uriWhiteList.contains(mCallingPkg)) {
                            return false;
                        }
                        return uriWhiteList.contains(url);
                    case 2://pkg check
                        initCallingPkg();
                        return LaunchPermissionChecker.matchesList(pkgList, mCallingPkg);
                    default:
                        break;
                }
            } catch (JSONException e) {
                LogUtility.e(TAG, "parse on stack white list error");
            }
        }
        return true;
    }

    /**
     * Builds the ACTION_VIEW intent for the content-URL path without its data; handleContentUrl
     * sets the data after validation.
     */
    public final Intent buildLaunchIntent(String callingPackage, String fromPkg,
                                     HashMap<String, String> otherParams,
                                     HashMap<String, String> statParams,
                                     HashMap<String, String> extendParams) {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.putExtra("E_session_id", sessionId);
        // The "f" deeplink parameter is the starting "from" value. Stat params are merged into it
        // as JSON, and a stat key overwrites the same key in "f". For example, f={"a":"1"} with
        // stat {b=2} gives {"a":"1","b":"2"}.
        String from = otherParams != null ? otherParams.get("f") : null;
        if (statParams != null && statParams.size() > 0) {
            org.json.JSONObject fromJsonObj;
            try {
                // A null or non-JSON "from" falls back to an empty object, so the stat params
                // alone become the value.
                fromJsonObj = new org.json.JSONObject(from);
            } catch (Exception e) {
                fromJsonObj = new org.json.JSONObject();
            }
            Set<String> keys = statParams.keySet();
            for (String key : keys) {
                try {
                    fromJsonObj.put(key, statParams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            from = fromJsonObj.toString();
        }
        if (from != null) {
            launchIntent.putExtra("EXTRA_FROM", from);
        }
        launchIntent.putExtra("EXTRA_CALLING_PKG", callingPackage);
        launchIntent.putExtra("EXTRA_ORIGIN", fromPkg);
        LaunchFromProvider instance = (LaunchFromProvider) ProviderManager.getDefault()
                .getProvider("LaunchFromProvider");
        // contentUri is dereferenced without a check; the only caller runs only after onCreate has
        // confirmed contentUri is non-null.
        instance.putValue(sessionId, "type_calculate_uri_raw", contentUri.toString());
        launchIntent.putExtra("EXTRA_LAUNCH_TYPE", "onstack");
        instance.putValue(sessionId, "E_launch_type",
                "onstack");
        // Half screen is requested only when the extend param is exactly "1".
        if (extendParams != null && "1".equals(extendParams.get(EXTRA_IN_ONE_TASK_HALF_SCREEN))) {
            launchIntent.putExtra("EXTRA_HALF_SCREEN", true);
        }
        GameDispatchUtil.handleStartParams(launchIntent, SystemClock.elapsedRealtime(), "sdk", statParams);
        applyLaunchOptions(launchIntent, extendParams, fromPkg);
        return launchIntent;
    }

    /**
     * A DispatchException maps to result code 16 and any other exception to 1. The code is stored
     * for statistics, sent to the requester, and the activity then finishes.
     */
    public final void handleException(Exception e) {
        LogUtility.e(TAG, e.getMessage());
        int code = 1;
        if (e instanceof DispatchException) {
            code = 16;
        }
        LaunchFromProvider instance = (LaunchFromProvider) ProviderManager.getDefault
                ()
                .getProvider("LaunchFromProvider");
        if (instance != null) {
            instance.putValue(sessionId, "type_calculate_ret", String.valueOf(code));
        }
        notifyDispatchResult(code, e.getMessage());
        finish();
    }

    /**
     * Only the exact values "false" for shortcut and "1" for swl have an effect. With swl=1 the
     * launch skips animation, shows over the lock screen and suppresses the shortcut reminder.
     */
    public void applyLaunchOptions(Intent launchIntent, Map<String, String> extendParams, String fromPkg) {
        if (extendParams != null) {
            if ("false".equals(extendParams.get("shortcut"))) {
                launchIntent.putExtra("REMIND_SHORTCUT", false);
            }
            if ("1".equals(extendParams.get("swl"))) {
                launchIntent.putExtra("WITHOUT_ANIM", true);
                launchIntent.putExtra("SHOW_WHEN_LOCK", true);
                launchIntent.putExtra("REMIND_SHORTCUT", false);
            }
        }
    }

    public final void unregisterSelf() {
        LaunchManager.getInstance().unregister(this);
    }

    /**
     * Without a content URI there is no async requester, so nothing is sent.
     */
    public final void notifyDispatchResult(int code, String desc) {
        if (contentUri != null) {
            DispatchProvider.notifyAsyncResult(sessionId, contentUri.toString(),
                    code, desc);
        }
    }

    /**
     * Either the "swl" or "_SWL_" query parameter set to "1" lets the window show over and dismiss
     * the keyguard. onCreate calls this before the data URI is rewritten.
     */
    public final void applyLockScreenFlags() {
        Uri uri = getIntent().getData();
        if (uri != null && ("1".equals(uri.getQueryParameter("swl")) || "1".equals(uri.getQueryParameter("_SWL_")))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    public void handleContentUrl(Intent intent) {
        final String callPackage = intent.getStringExtra(EXTRA_CALL_PACKAGE);

        encryptType = intent.getIntExtra(EXTRA_ENCRYPT, 0);

        final String origin = intent.getStringExtra("origin");
        final String url = intent.getStringExtra("req_url");
        final HashMap<String, String> deeplinkParams = (HashMap<String, String>) intent.getSerializableExtra("EXTRA_DEEPLINK_PARAMS");
        final HashMap<String, String> statParams = (HashMap<String, String>) intent.getSerializableExtra("EXTRA_STAT_PARAMS");
        final HashMap<String, String> extendParams = (HashMap<String, String>) intent.getSerializableExtra("EXTRA_EXTEND_PARAMS");
        // Count of one. The worker counts it down after success or after a DispatchException; any
        // other exception leaves it set, so the main thread waits the full two seconds.
        CountDownLatch latch = new CountDownLatch(1);
        // A one-slot array carries the worker's exception out of the anonymous Runnable.
        final DispatchException[] dispatchError = new DispatchException[1];
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // The signature check runs only when an "sgtp" extra is present. If it throws,
                    // sgtpApplied stays false and the error is reported.
                    if (!TextUtils.isEmpty(intent.getStringExtra("sgtp"))) {
                        DispatchChecks.checkPackageSignature(AppUtil.getAppContext(), callPackage);
                        sgtpApplied = true;
                    }

                    privilegeDto = PrivilegeParser.queryPrivilegeDto(AppUtil.getAppContext(), true, 0L, callPackage, origin, sgtpApplied);

                    // The DTO is validated before its package name and secret are used, and the
                    // caller must match that package.
                    DispatchChecks.checkPrivilegeDto(privilegeDto);
                    DispatchChecks.checkCallingPackage(callPackage, privilegeDto.getPkgName());

                    String secret = privilegeDto.getSecret();
                    // The secret from the privilege record is the key used to decrypt the
                    // requested URL.
                    String decryptedUrl = UrlCipher.decrypt(secret, url, encryptType);

                    // unencrypted url rejected: retry once with encryption type 1
                    if (encryptType == 0) {
                        try {
                            DispatchChecks.checkUrl(decryptedUrl);
                        } catch (DispatchException e) {
                            encryptType = 1;
                            decryptedUrl = UrlCipher.decrypt(secret, url, encryptType);
                            DispatchChecks.checkUrl(decryptedUrl);
                        }
                    } else {
                        DispatchChecks.checkUrl(decryptedUrl);
                    }
                    // Set before countDown, so the main thread sees the URL once the wait ends.
                    dispatchUrl = decryptedUrl;
                    latch.countDown();

                } catch (DispatchException e) {

                    e.printStackTrace();
                    dispatchError[0] = e;
                    latch.countDown();
                }
            }
        });
        // Built on the main thread while the worker validates. It does not depend on the checked
        // URL, which is attached only after the wait.
        Intent launchIntent = buildLaunchIntent(callPackage, origin, deeplinkParams,
                statParams, extendParams);
        try {
            // The boolean result of the wait is ignored. The outcome depends only on dispatchError
            // and dispatchUrl, and an interrupt is logged and handled the same way.
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtility.e(TAG, e.toString());
        }
        // The error is checked first, then a URL. Anything else after the wait is reported as code
        // 4, "timeout".
        if (dispatchError[0] != null) {
            reportError(OnStackDispatchActivity.this, dispatchError[0]);
        } else if (!TextUtils.isEmpty(dispatchUrl)) {
            launchIntent.setData(Uri.parse(dispatchUrl));
            LaunchIntentDispatcher.dispatch(this, launchIntent, true);
        } else {
            notifyDispatchResult(4, "timeout");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        Intent intent = getIntent();
        Uri receivedUri = intent.getData();
        // Created before any statistics are written, so every record of this launch shares one id.
        sessionId = UUID.randomUUID().toString();
        contentUri = intent.getParcelableExtra(EXTRA_CONTENT_URL);

        String callingPackage = intent.getStringExtra(EXTRA_CALL_PACKAGE);
        // Falls back to the caller resolved by the parent class when no call_package extra is
        // given.
        if (TextUtils.isEmpty(callingPackage)) {
            initCallingPkg();
            callingPackage = mCallingPkg;
        }

        if (receivedUri != null && "on_stack".equals(receivedUri.getHost())) {
            superOnCreate(onSaveInstanceState);

            applyLockScreenFlags();

            String uriStr = receivedUri.toString().replace("hap://on_stack/", "hap://app/");

            LaunchFromProvider instance = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");

            Map<String, String> map = new HashMap<>();
            map.put("E_l_url", uriStr);
            map.put("E_launch_type", "onstack");
            map.put("E_s_package", callingPackage);
            map.put("type_calculate_clientStart", SystemClock.elapsedRealtime() + "");
            instance.addMapIntoGlobalStat(sessionId, map);

            Map<String, String> params = new HashMap<>();
            params.put("E_session_id", sessionId);
            StatisticsEvents.reportStatEvent("", "2000", params);

            intent.setData(Uri.parse(uriStr));
            // Unregistration is moved to the IO executor, off the main thread.
            Executors.io().execute(() -> unregisterSelf());
            // A content URI selects the validated asynchronous path, which does its own dispatch,
            // so the direct launch below is skipped.
            if (contentUri != null) {
                LogUtility.w(TAG, "contentUrl is not null");
                handleContentUrl(intent);
                return;
            }

            boolean halfScreen = intent.getBooleanExtra("EXTRA_HALF_SCREEN", false);
            LaunchFromProvider calculateInfoProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            calculateInfoProvider.putValue(sessionId, "E_launch_type",
                    "onstack");
            // The direct path dispatches the rewritten URI with no privilege or URL checks. A null
            // calling package is sent as an empty string.
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            launchIntent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", sessionId);
            launchIntent.putExtra("EXTRA_CALLING_PKG", callingPackage == null ? "" : callingPackage);
            launchIntent.putExtra("EXTRA_LAUNCH_TYPE", "onstack");
            launchIntent.putExtra("EXTRA_HALF_SCREEN", halfScreen);
            LaunchIntentDispatcher.dispatch(this, launchIntent, true);
        } else {
            super.onCreate(onSaveInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishes itself once it leaves the foreground; the guard avoids a second finish while
        // already finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Tracks whether the intent was onstack, so an exception leads to the deeplink fallback
        // only for onstack intents.
        boolean onStackLaunch = false;
        try {
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            if ("onstack".equals(launchType)) {
                onStackLaunch = true;
                String uri = intent.getDataString();
                boolean onStackAllow = isOnStackAllowed(uri);
                if (onStackAllow) {
                    // When the package resolves, FLAG_ACTIVITY_NEW_TASK is cleared so the app
                    // opens in the current task. When it does not resolve, the flags are left
                    // unchanged.
                    String pkgName = LaunchResolver.getInstance().getPackage(intent);
                    if (!TextUtils.isEmpty(pkgName)) {
                        int oldFlag = intent.getFlags();
                        oldFlag = oldFlag & (~Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(oldFlag);
                    } else {
                        LogUtility.w(TAG, "could not found pkg");
                    }

                } else {
                    // A rejected onstack launch is relabelled as a deeplink and forced into a new
                    // task.
                    intent.putExtra("EXTRA_LAUNCH_TYPE", "deeplink");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
            // Any failure during the checks, such as one thrown inside isOnStackAllowed, gets the
            // same deeplink fallback.
            if (onStackLaunch) {
                intent.putExtra("EXTRA_LAUNCH_TYPE", "deeplink");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        super.startActivity(intent, options);
    }
}
