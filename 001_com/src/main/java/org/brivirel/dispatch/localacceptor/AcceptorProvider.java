/*
 * Content provider that serves queries and inserts only to a caller whose package is one of three
 * fixed local-service names and whose signature matches either the platform's or this app's. Every
 * query and insert first runs the caller check. The check caches the accepted caller's pid and
 * uid, so later calls from the same process skip the package and signature lookups. The
 * local-service version read during the check then picks the path: version 4 or newer goes to the
 * V4 handler or the local URI helper, and older versions use a plain query helper. Delete, update
 * and getType do nothing.
 */
package org.brivirel.dispatch.localacceptor;

import app.core.CallerResolver;
import app.core.LocalQueryHelper;
import app.core.LocalUriHelper;
import app.core.LogInitializer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LocalServiceUtil;
import com.nearme.instant.common.utils.LogUtility;

public class AcceptorProvider extends ContentProvider {
    private static final String TAG = "AcceptorProvider";
    /**
     * Lowest local-service version that uses the URI-based handling in query and insert.
     */
    private final int VERSION_4 = 4;
    /**
     * Pid and uid of the last accepted caller. The pid is -1 until a caller is accepted and 0
     * after a failed check, and both values fail the positive-pid test in the fast path.
     */
    private long sAcceptPid = -1;
    private long sAcceptUid = -1;
    /**
     * Version read during each full caller check. Fast-path calls keep the cached value.
     */
    private int sLocalServiceVersion = -1;

    private void checkCallingPackage() throws IllegalAccessException {
        // Fast path: a positive cached pid that matches the current caller's pid and uid means
        // this caller already passed, so no lookup is repeated.
        if (sAcceptPid > 0 && sAcceptPid == Binder.getCallingPid()
                && sAcceptUid == Binder.getCallingUid()) {
            return;
        }
        // The cache is cleared before checking, so a caller that fails cannot reuse an earlier
        // caller's acceptance.
        sAcceptPid = 0;
        long callingPid = Binder.getCallingPid();
        long callingUid = Binder.getCallingUid();
        Context context =
                getContext() != null ? getContext() : AppUtil.getAppContext();
        // The version is read before the check can throw, because the catch blocks in query and
        // insert branch on it.
        sLocalServiceVersion = LocalServiceUtil.getLocalServiceVersion(context);
        String callingPkg = CallerResolver.resolve(context, this, callingPid,
                callingUid);
        // By operator precedence the three name tests are ANDed, and the result is ORed with the
        // signature test. Access is therefore refused when the name matches none of the three, or
        // when the signature check fails.
        if ((!"com.oppo.instant.local.service".equals(callingPkg))
                && (!"com.oneplus.instant.local.service".equals(callingPkg))
                && (!"com.heytap.instant.local.service".equals(callingPkg))
                || (!isAuthorizedSignature(context, callingPkg))) {
            throw new IllegalAccessException(
                    "Illegal access package: " + callingPid + "," + callingUid + "," + callingPkg);
        }
        // Remember this caller so that repeat calls take the fast path.
        sAcceptPid = callingPid;
        sAcceptUid = callingUid;
        sLocalServiceVersion = LocalServiceUtil.getLocalServiceVersion(context);
    }

    /**
     * An empty package name fails. Otherwise either a platform signature or a signature match
     * between the calling uid and this process's uid is enough.
     */
    private boolean isAuthorizedSignature(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return isPlatformSignature(context, pkgName)
                || isSameSignature(context, Binder.getCallingUid());
    }

    /**
     * Only the first signature of the package is compared with the first signature of the system
     * package named android. A null or empty array, or a package that is not found, gives false.
     */
    private boolean isPlatformSignature(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            PackageInfo pkgInfo2 = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            Signature[] signs = pkgInfo.signatures;
            Signature[] platformSigns = pkgInfo2.signatures;
            if (signs != null && signs.length > 0 && platformSigns != null
                    && platformSigns.length > 0) {
                return platformSigns[0].equals(signs[0]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.e(TAG, "isPlatformSignature NameNotFoundException", e);
        }
        return false;
    }

    /**
     * Uses the package manager's uid-based comparison, which counts only an exact signature match.
     */
    private boolean isSameSignature(Context context, int callingUid) {
        PackageManager pm = context.getPackageManager();
        return pm.checkSignatures(callingUid, Process.myUid()) == PackageManager.SIGNATURE_MATCH;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        try {
            checkCallingPackage();
            // Version 4 or newer answers from the URI alone. Older versions take the request from
            // selectionArgs instead.
            if (sLocalServiceVersion >= VERSION_4) {
                return AcceptorHandlerV4.queryResponse(getContext(), uri);
            }
            return LocalQueryHelper.query(getContext(), selectionArgs);
        } catch (IllegalAccessException e) {
            // A rejected caller gets a forbidden cursor only on version 4 or newer. Older versions
            // fall through to null.
            if (sLocalServiceVersion >= VERSION_4) {
                return AcceptorHandlerV4.forbiddenCursor(e);
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtility.w(TAG, "insert");
        LogInitializer.init();
        try {
            // The start time is taken before the caller check, so the timestamp passed to the
            // request handler also covers the check.
            long startTs = SystemClock.elapsedRealtime();
            checkCallingPackage();
            // Inserts are served only on version 4 or newer, trying local URIs first and schedule
            // URIs second. Any other URI, an older version or a rejected caller returns null.
            if (sLocalServiceVersion >= VERSION_4) {
                if (LocalUriHelper.isLocalUri(uri)) {
                    return LocalUriHelper.insert(getContext(), uri, values);
                } else if (AcceptorHandlerV4.isScheduleUri(uri)) {
                    return AcceptorHandlerV4.handleRequest(getContext(), values, startTs);
                }
            }
        } catch (IllegalAccessException e) {
            LogUtility.e(TAG, "IllegalAccess:", e);
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
