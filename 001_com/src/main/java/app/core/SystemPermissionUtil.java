/*
 * Decides whether a calling uid may use the card service, judged from the uid's first package. The
 * checks are whether the package is a system app, whether the card service provider found through
 * ProviderManager registers or white-lists it, and whether it is signed like this app. A uid that
 * passes isCallerAllowed or checkAndCacheUid goes into a static set, and later checks with that
 * uid return true at once; nothing in this class removes entries. Further helpers test uids
 * against platform ids, system flags and signatures.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.SystemPackageUtil;

import java.util.HashSet;

import org.brivirel.runtime.ProviderManager;

/**
 * 卡片权限工具类，缓存已通过校验的调用方uid
 */
public class SystemPermissionUtil {
    public static final String TAG = "ComponentPermissionUtils";
    /**
     * Shared by every caller through getGrantedUids, which hands out this same set.
     */
    public static final HashSet<Integer> grantedUids = new HashSet<>();

    /**
     * @param uid 请求检查的uid
     * @return 始终为false
     */
    public static boolean isUidPermitted(int uid) {
        return false;
    }

    /**
     * 检查外部调用方是否被允许
     *
     * @param context 上下文
     * @return true在白名单，false则不是
     */
    public static boolean isCallerAllowed(Context context, int uid) {
        // A cached uid skips every package and signature check below.
        if (SystemPermissionUtil.isCachedUid(uid)) {
            return true;
        }
        boolean isSystemApp = false;
        boolean inWhiteList = false;
        CardServiceApi cardServiceProvider = (CardServiceApi) ProviderManager.getDefault()
                .getProvider("CardServiceProvider");
        PackageManager packageManager = context.getPackageManager();
        String[] packages = SystemPackageUtil.getPackagesForUid(context, uid);
        if (packages != null && packages.length != 0) {
            // Only the first package for the uid is checked; other packages sharing the uid are
            // ignored.
            String pkg = packages[0];
            StringBuilder sb = new StringBuilder();
            sb.append("calling package:").append(pkg);
            try {
                ApplicationInfo applicationInfo = packageManager.getPackageInfo(pkg, 0).applicationInfo;
                if (applicationInfo != null
                        && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    isSystemApp = true;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            //包名已登记或与本应用签名一致则直接通过，否则系统应用或在卡片白名单中才通过
            if ((cardServiceProvider == null || !cardServiceProvider.checkPackage(pkg))
                    && packageManager.checkSignatures(pkg, context.getPackageName())
                            != PackageManager.SIGNATURE_MATCH) {
                // Example: a non-system package that the provider does not register and whose
                // signature differs passes only if the provider white-lists it; with no provider
                // registered, isInCardWhiteList returns false.
                inWhiteList = isSystemApp | isInCardWhiteList(pkg);
            } else {
                inWhiteList = true;
            }
        }
        // A uid with no packages leaves inWhiteList false and is not cached.
        if (inWhiteList) {
            //如果验证了之后就存一份
            SystemPermissionUtil.getGrantedUids().add(uid);
        }
        // 只有通过上述校验的调用方才允许
        return inWhiteList;
    }

    public static boolean isSystemUid(Context context, int uid) {
        PackageManager packageManager = context.getPackageManager();
        String[] packages = SystemPackageUtil.getPackagesForUid(context, uid);
        if (packages != null && packages.length != 0) {
            String pkg = packages[0];
            // As in isCallerAllowed, only the first package decides.
            return isSystemPackage(packageManager, pkg);
        }
        return false;
    }

    public static boolean isSystemPackage(PackageManager packageManager, String pkg) {
        try {
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(pkg, 0).applicationInfo;
            if (applicationInfo != null
                    && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.w(TAG, "checkIsSystemApp fail:" + pkg, e);
        }
        return false;
    }

    public static boolean isPackageForUid(Context context, int uid, String packageName) {
        String[] packages = SystemPackageUtil.getPackagesForUid(context, uid);
        if (packages != null && packages.length != 0) {
            String pkg = packages[0];
            // Only the first package is compared, so other packages of a shared uid do not count.
            return TextUtils.equals(pkg, packageName);
        }
        return false;
    }

    /**
     * 判断调用方uid是否已缓存为允许
     *
     * @param uid 请求检查的uid
     * @return true在白名单，false则是不在
     */
    public static boolean isCachedUid(int uid) {
        return SystemPermissionUtil.getGrantedUids().contains(uid);
    }

    /**
     * 检查调用方uid是否在白名单，并保存
     *
     * @param uid 请求检查的uid
     * @return true在白名单，false则是不在
     */
    public static boolean checkAndCacheUid(int uid) {
        String pkg = SystemPermissionUtil
                .getPackageNameForUid(AppUtil.getAppContext(), uid);
        // Narrower than isCallerAllowed: only the card white list counts, not system status,
        // provider registration or signature. With no package for the uid, pkg is null and is
        // passed on as null.
        boolean isPermitted = isInCardWhiteList(pkg);
        if (isPermitted) {
            //如果验证了之后就存一份
            SystemPermissionUtil.getGrantedUids().add(uid);
        }
        return isPermitted;
    }

    /**
     * 检查包名是否在卡片白名单
     *
     * @param packageName 待检查的包名
     * @return true 在白名单，false 非白名单
     */
    public static boolean isInCardWhiteList(String packageName) {
        CardServiceApi cardServicePermission = (CardServiceApi) ProviderManager.getDefault()
                .getProvider("CardServiceProvider");
        // With no registered provider, no package is white-listed.
        if (cardServicePermission == null) {
            return false;
        }
        return cardServicePermission.inCardWhiteList(packageName);
    }

    public static boolean hasSameSignature(Context context, int callerUid, int calleeUid) {
        PackageManager packageManager = context.getPackageManager();
        // Compares the signing certificates of the two uids' packages; any result other than
        // SIGNATURE_MATCH counts as different.
        if (packageManager.checkSignatures(callerUid, calleeUid) != PackageManager.SIGNATURE_MATCH) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSameUid(int callerUid, int calleeUid) {
        return callerUid == calleeUid;
    }

    /**
     * The system server's uid (in any user).
     */
    public static boolean isSystemUid(int uid) {
        // getAppId drops the user part of the uid: for example 1001000, uid 1000 in user 10, gives
        // 1000 and matches.
        return UserHandle.getAppId(uid) == Process.SYSTEM_UID;
    }

    /**
     * A uid below the first application uid: root, system and the platform's own services.
     */
    public static boolean isPrivilegedUid(int uid) {
        // Example: 10123 has app id 10123, at or above the first application uid of 10000, so it
        // is not privileged.
        return UserHandle.getAppId(uid) < Process.FIRST_APPLICATION_UID;
    }

    /**
     * A uid whose packages are signed with the platform key, as the system server's are.
     */
    public static boolean isPlatformSignedUid(Context context, int uid) {
        return context.getPackageManager().checkSignatures(Process.SYSTEM_UID, uid)
                == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * The adb shell's uid.
     */
    public static boolean isShellUid(int uid) {
        // Example: 1002000 has app id 2000 and counts as the shell in user 10.
        return UserHandle.getAppId(uid) == Process.SHELL_UID;
    }

    /**
     * 获取缓存的uid集合
     *
     * @return 缓存的uid集合
     */
    public static HashSet<Integer> getGrantedUids() {
        // Returns the live set, not a copy, so changes made through it are seen by isCachedUid.
        return grantedUids;
    }

    /**
     * 通过UID获取包名
     *
     * @param context 上下文
     * @param uid     调用方的uid
     * @return 包名
     */
    public static String getPackageNameForUid(Context context, int uid) {
        String packageName = null;
        String[] packages = SystemPackageUtil.getPackagesForUid(context, uid);
        if (packages != null && packages.length != 0) {
            // Null when the uid has no package; otherwise only the first one is returned.
            packageName = packages[0];
        }
        return packageName;
    }
}
