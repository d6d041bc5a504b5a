/*
 * Routes game launch requests either to the inherited DispatchProvider path or to
 * app.core.HapGameProvider. insert uses the superclass when the engine config asks for the old
 * launch way or the caller has a shortcut for the URI. Otherwise it decrypts the request URL with
 * the caller's privilege secret, derives a launch type, and lets multi-launch control block the
 * launch, show an alert, or let it continue to app.core.HapGameProvider.insertUri. Any exception
 * on that path also ends in insertUri. query mirrors this, preferring a cursor from
 * app.core.HapGameProvider and falling back to the superclass.
 */
package com.nearme.instant.dispatcher.entry.provider.request;

import app.core.CallerResolver;
import app.core.ErrorReporter;
import app.core.MultiLaunchController;
import app.core.PackageFilter;
import app.core.PrivilegeParser;
import app.core.ShortcutController;
import app.core.UrlCipher;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.play.sdk.network.extend.EngineConfigManager;

import java.util.Objects;
import java.util.UUID;

import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

public class HapGameProvider extends DispatchProvider {

    private static final String TAG = "HapGameProvider";

    @Override
    public void verifyPrivilege(String url, JPrivilegeDto privilegeDto) throws DispatchException {
        // no privilege check for this provider
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        // Pid and uid are read first, since they describe only the binder caller of this call.
        final long callingPid = Binder.getCallingPid();
        final long callingUid = Binder.getCallingUid();
        ShortcutController shortcutController = (ShortcutController) ProviderManager.getDefault()
                .getProvider("permission_check");
        String callingPkg = CallerResolver.resolve(getContext(), this, callingPid, callingUid);
        if (EngineConfigManager.getInstance().isHapLaunchByOldWay()
                || shortcutController.hasShortcut(getContext(), uri.toString(), callingPkg)) {
            Log.i(TAG, "start hap game by quick app");
            return super.insert(uri, values);
        }
        new StringBuilder().append("start hap game by game sdk, callingPkg: ").append(callingPkg)
                .append(", uri: ").append(uri);
        try {
            // A null values becomes an empty set for reading here, but each insertUri call still
            // receives the original values.
            final ContentValues requestValues = values == null ? new ContentValues() : values;
            int encryptType = 0;
            // encrypt is read only when present; otherwise the type stays 0.
            if (requestValues.containsKey("encrypt")) {
                encryptType = requestValues.getAsInteger("encrypt");
            }
            String origin = requestValues.getAsString("origin");
            // Since && binds tighter than ||, origin 11 alone turns on the signature check.
            boolean checkSignature = requestValues.containsKey("sgtp")
                    && "1".equals(requestValues.getAsString("sgtp"))
                    || TextUtils.equals(origin, "11");
            JPrivilegeDto privilegeDto = PrivilegeParser.queryPrivilegeDto(getContext(), true, callingPid, callingPkg, origin, checkSignature);
            new StringBuilder().append("privilegeDto=").append(privilegeDto);
            String appSign = privilegeDto.getSecret();
            String url = UrlCipher
                    .decrypt(appSign, requestValues.getAsString("req_url"), encryptType);
            // Same retry as the preload path: type 0 that fails verification is decrypted again as
            // type 1, and that type is reused for the route below.
            if (encryptType == 0) {
                try {
                    verifyUrl(url);
                } catch (DispatchException dispatchException) {
                    encryptType = 1;
                    url = UrlCipher
                            .decrypt(appSign, requestValues.getAsString("req_url"), encryptType);
                    verifyUrl(url);
                }
            } else {
                verifyUrl(url);
            }

            new StringBuilder().append("url=").append(url);

            String traceId = UUID.randomUUID().toString();
            LaunchFromProvider launchFromProvider = (LaunchFromProvider)
                    ProviderManager.getDefault().getProvider("LaunchFromProvider");
            // Without a registered LaunchFromProvider, launch type and multi-launch control are
            // skipped entirely.
            if (launchFromProvider == null) {
                return app.core.HapGameProvider.getInstance().insertUri(uri, values, this);
            }
            // Records the value 17 under type_calculate_ret for this trace.
            launchFromProvider.putValue(traceId, "type_calculate_ret", "17");
            JSONObject jumpControlConfig = MultiLaunchController.getJumpControlConfig();
            // The launch type comes from the caller, the SDK extras decrypted from the URI's last
            // path segment, and the extend extras in the values.
            String launchType = getLaunchType(callingPkg,
                    decodeExtra(UrlCipher.decrypt(appSign, uri.getLastPathSegment(), encryptType)),
                    decodeExtra(requestValues, "EXTRA_EXTEND_PARAMS")
            );
            String pkg = Uri.parse(url).getLastPathSegment();
            // Callers whose signature PackageFilter trusts skip multi-launch control.
            if (!TextUtils.isEmpty(callingPkg)
                    && PackageFilter.isSignatureTrusted(Objects.requireNonNull(getContext()), callingPkg)) {
                return app.core.HapGameProvider.getInstance().insertUri(uri, values, this);
            }
            Intent intent = new Intent();
            long taskStartTime = SystemClock.elapsedRealtime();
            // Final copies for the anonymous callback, needed because encryptType and url were
            // reassigned above.
            final int checksum = encryptType;
            final long startTime = taskStartTime;
            final String targetUrl = url;
            // A result of 2 stops the launch and insert returns null; any other result continues
            // to insertUri. Both alert callbacks dispatch the same request through ErrorReporter,
            // differing only in IS_SHOW_ALERT_DIALOG: 0 from a() and 1 from b().
            if (MultiLaunchController.handleMultipleLaunch(getContext(),
                    intent,
                    pkg,
                    callingPkg,
                    launchType,
                    jumpControlConfig,
                    launchFromProvider,
                    traceId,
                    "6",
                    new AlertActivity.e() {
                        @Override
                        public void a() {
                            requestValues.put("IS_SHOW_ALERT_DIALOG", 0);
                            ErrorReporter.getInstance().dispatch(HapGameProvider.this.getContext(), requestValues, traceId,
                                    callingPkg, appSign, uri, checksum, targetUrl, origin, startTime,
                                    DispatchProvider::notifyAsyncResult);
                        }

                        @Override
                        public void b() {
                            requestValues.put("IS_SHOW_ALERT_DIALOG", 1);
                            ErrorReporter.getInstance().dispatch(HapGameProvider.this.getContext(), requestValues, traceId,
                                    callingPkg, appSign, uri, checksum, targetUrl, origin, startTime,
                                    DispatchProvider::notifyAsyncResult);
                        }
                    }) == 2) {
                LogUtility.w(TAG, "launch intercepted by multiple launch control");
                return null;
            }
            return app.core.HapGameProvider.getInstance().insertUri(uri, values, this);
        } catch (Exception e) {
            LogUtility.e(TAG, "start hap game by game sdk error, fallback to quick app, "
                    + "callingPkg: " + callingPkg + ", uri: " + uri, e);

            return app.core.HapGameProvider.getInstance().insertUri(uri, values, this);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder) {
        // With the old launch way, results come only from the superclass, matching how insert
        // routed the request.
        if(EngineConfigManager.getInstance().isHapLaunchByOldWay()){
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        Cursor cursor = app.core.HapGameProvider.getInstance().takeCursor(
                uri, projection, selection, selectionArgs, sortOrder, this);
        if (cursor != null) {
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
