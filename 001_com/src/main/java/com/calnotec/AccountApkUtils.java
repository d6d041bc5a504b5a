/*
 * Resolves which installed package hosts the account service and caches that name in a static
 * field for the rest of the process. getAccountPkgName tries the remote package from
 * BinderProvider first, then the package that owns a fixed content-provider authority, then a
 * fixed list of candidates checked with ApkInfoHelper.hasAPK. If none is found it stores an empty
 * string. getAccountPkgVersion and isVersionBeforeV82300 use that name to read the installed
 * versionCode, while the instance helpers check whether a package exists or whether the device
 * brand's hash matches a fixed value.
 */
package com.calnotec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.text.TextUtils;

import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.ApkInfoHelper;

import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountApkUtils {
    @NotNull
    public static final AccountApkUtils INSTANCE = new AccountApkUtils();
    /**
     * Shared by every call of getAccountPkgName: null means not resolved yet, while an empty
     * string means the lookup ran and found nothing; that empty result is cached too and returned
     * later without probing again.
     */
    @Nullable
    public static String cachedAccountPkg;

    @JvmStatic
    @NotNull
    public static final String getAccountPkgName(@NotNull Context context) {
        String packageName;
        String cachedAccountPkg = AccountApkUtils.cachedAccountPkg;
        if (cachedAccountPkg != null) {
            return cachedAccountPkg;
        }
        context = context.getApplicationContext();
        // The remote package takes priority over every installed-package check, and each non-null
        // result is cached before it is returned.
        String remotePackage = BinderProvider.getRemotePackage(context);
        if (remotePackage != null) {
            AccountApkUtils.cachedAccountPkg = remotePackage;
            return remotePackage;
        }
        String accountPkgByProvider = getAccountPkgByProvider(context);
        if (accountPkgByProvider != null) {
            AccountApkUtils.cachedAccountPkg = accountPkgByProvider;
            return accountPkgByProvider;
        }
        // Fallback candidates are probed in a fixed priority order and the first installed one is
        // cached, so a higher-priority package installed later is not seen until the static field
        // is reset with the process.
        if (ApkInfoHelper.hasAPK(context, AcConstants.getPackageNameNewUserCenterXor8())) {
            packageName = AcConstants.getPackageNameNewUserCenterXor8();
            AccountApkUtils.cachedAccountPkg = packageName;
        } else {
            if (ApkInfoHelper.hasAPK(context, AcConstants.getHTPackageName())) {
                packageName = AcConstants.getHTPackageName();
                AccountApkUtils.cachedAccountPkg = packageName;
            } else {
                if (ApkInfoHelper.hasAPK(context, AcConstants.getGreenPackageName())) {
                    packageName = AcConstants.getGreenPackageName();
                    AccountApkUtils.cachedAccountPkg = packageName;
                } else {
                    accountPkgByProvider = AcConstants.PACKAGE_NAME_OPUSERCENTER;
                    if (ApkInfoHelper.hasAPK(context, accountPkgByProvider)) {
                        AccountApkUtils.cachedAccountPkg = accountPkgByProvider;
                    } else {
                        accountPkgByProvider = AcConstants.PACKAGE_NAME_OPS_ACCOUNT;
                        if (ApkInfoHelper.hasAPK(context, accountPkgByProvider)) {
                            AccountApkUtils.cachedAccountPkg = accountPkgByProvider;
                        } else if (ApkInfoHelper.hasAPK(context, AcConstants.getPackageNameNewAccountUserCenterXor8())) {
                            packageName = AcConstants.getPackageNameNewAccountUserCenterXor8();
                            AccountApkUtils.cachedAccountPkg = packageName;
                        } else {
                            // Empty string, not null, is what callers get when no candidate
                            // exists, and it stops further probing on later calls.
                            AccountApkUtils.cachedAccountPkg = "";
                        }
                    }
                }
            }
        }
        return AccountApkUtils.cachedAccountPkg;
    }

    /**
     * Asks PackageManager which package declares the fixed provider authority and returns null
     * when none resolves.
     */
    @JvmStatic
    @Nullable
    public static final String getAccountPkgByProvider(@NotNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo resolveContentProvider;
        // API 33 and later need the ComponentInfoFlags overload; both branches pass flags of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resolveContentProvider = packageManager.resolveContentProvider("com.usercenter.authorities.provider.open", PackageManager.ComponentInfoFlags.of(0L));
        } else {
            resolveContentProvider = packageManager.resolveContentProvider("com.usercenter.authorities.provider.open", 0);
        }
        return resolveContentProvider == null ? null : resolveContentProvider.packageName;
    }

    @JvmStatic
    public static final int getAccountPkgVersion(@NotNull Context context) {
        // If the name resolved to an empty string, getPackageInfo throws, which is logged and
        // yields 0, so 0 means the version could not be read.
        String pkgName = getAccountPkgName(context);
        PackageManager packageManager = context.getPackageManager();
        int i = 0;
        try {
            i = packageManager.getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            AcLogUtil.e("AcApkUtils", "getAccountPkgVersion failed! exception: " + e);
        }
        return i;
    }

    @kotlin.Deprecated(message = "")
    public final boolean hasAPK(@NotNull Context context, @Nullable String str) {
        return hasActivityLabel(context, str);
    }

    /**
     * Returns true when PackageManager knows the package; a null name fails requireNonNull and,
     * like an unknown package, is caught and reported as false.
     */
    public final boolean hasActivityLabel(@NotNull Context context, @Nullable String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Objects.requireNonNull(str);
            packageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Compares the MD5 hex of Build.BRAND, upper-cased in the default locale, with a fixed digest;
     * any throwable, such as from a null brand, gives false.
     */
    public final boolean isOpDevice() {
        String str = Build.BRAND;
        try {
            Locale locale = Locale.getDefault();
            String upperCase = str.toUpperCase(locale);
            String md5Hex = MD5Util.md5Hex(upperCase);
            return TextUtils.equals("5836b6c1f251363d1ebc8e1c2e1fb9b9", md5Hex);
        } catch (Throwable th) {
            AcLogUtil.e("AcApkUtils", "isOpDevice failed " + th);
            return false;
        }
    }

    public final boolean isSupportOp(@NotNull Context context) {
        return hasAPK(context, AcConstants.PACKAGE_NAME_OPS_ACCOUNT);
    }

    /**
     * Since getAccountPkgVersion returns 0 on failure, a missing or unreadable account package
     * also counts as before 82300.
     */
    public final boolean isVersionBeforeV82300(@NotNull Context context) {
        return getAccountPkgVersion(context) < 82300;
    }
}
