/*
 * Reads an installed package's signing certificates through PackageManager and turns each into a
 * lowercase SHA-256 hex string. It decides trust from a package-name whitelist and the
 * ALLOWED_SHA256 set. isSignatureTrusted first checks isWhitelisted, then, for names ending in
 * PACKAGE_WDMINI, compares only the first hash with the set, and it rejects all other names.
 * Failures are written to the shared lastError, which getSignatureSha256HexList clears when it
 * starts. The final two methods answer install questions from ActivityNavigator's app entries
 * rather than from signatures.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 包名 / 签名辅助类。
 * <p>
 * - {@link #getRawSignatures} 读取包的原始签名。<br/>
 * - {@link #sha256Hex(byte[])} 将签名字节做 SHA-256，并返回小写十六进制字符串。<br/>
 * - {@link #getSignatureSha256HexList} 获取包的所有签名 SHA-256 列表。<br/>
 * - {@link #isSignatureTrusted} 判断包是否在证书白名单中，配合 {@link #ALLOWED_SHA256} 使用。
 * </p>
 */
public final class PackageFilter {

    /**
     * Tag for every LogUtility warning in this class.
     */
    public static final String TAG = "PkgSigHelper";

    /**
     * Matched as a suffix, so any name that ends with it has its signature checked.
     * PACKAGE_YYXX_WDMINI also ends with it, but isWhitelisted accepts that name first.
     */
    public static final String PACKAGE_WDMINI = "wdmini.nearme.gamecenter";
    public static final String PACKAGE_YYXX_WDMINI = "com.yyxx.wdmini.nearme.gamecenter";
    public static final String PACKAGE_RESERVED_E = "";
    public static final String PACKAGE_RESERVED_F = "";
    public static final String PACKAGE_RESERVED_G = "";

    public static final String PACKAGE_GAMECENTER = "com.nearme.gamecenter";
    public static final String PACKAGE_OPLUS_PLAY= "com.oplus.play";
    public static final String PACKAGE_NEARME_PLAY= "com.nearme.play";
    public static final String PACKAGE_INSTANT_PLATFORM= "com.nearme.instant.platform";
    public static final String PACKAGE_OPPO_MARKET = "com.oppo.market";
    public static final String PACKAGE_HEYTAP_MARKET = "com.heytap.market";
    public static final String PACKAGE_OPLUS_GAMES = "com.oplus.games";
    public static final String PACKAGE_COLOROS_GAMESPACE = "com.coloros.gamespaceui";
    /**
     * 最近一次签名读取或摘要失败时的可读错误信息。
     */
    @Nullable
    public static volatile String lastError;

    private PackageFilter() { }

    /**
     * 获取最近一次签名读取或摘要失败的错误信息。
     */
    @Nullable
    public static String getLastError() {
        return lastError;
    }

    /**
     * SHA-256 白名单。
     */
    public static final Set<String> ALLOWED_SHA256 = new HashSet<>(Arrays.asList(
            ""
            ,""
    ));

    /** 若签名校验白名单命中，返回 true 且需跳过 sha256 校验。 */
    public static boolean isWhitelisted(@NonNull String packageName) {
        // Exact, case-sensitive name matches, checked before any signature is read.
        return PACKAGE_YYXX_WDMINI.equals(packageName)
                || PACKAGE_RESERVED_E.equals(packageName)
                || PACKAGE_RESERVED_F.equals(packageName)
                || PACKAGE_RESERVED_G.equals(packageName);
    }

    /**
     * 读取指定包名的原始签名。
     *
     * @param context     上下文
     * @param packageName 要读取签名的包名（非空）
     * @return 签名数组，若包未找到或无签名则返回 null
     */
    @Nullable
    public static Signature[] getRawSignatures(@NonNull Context context, @NonNull String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Both null cases are logged here and recorded in lastError, so callers only see null.
            if (info == null || info.signatures == null) {
                lastError = "PackageInfo 或 signatures 为空";
                LogUtility.w(TAG, "getRawSignatures: PackageInfo 或 signatures 为空, pkg=" + packageName);
                return null;
            }
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            lastError = "找不到包（NameNotFoundException），Android 11+ 请检查包可见性配置";
            LogUtility.w(TAG, "getRawSignatures: 找不到包 pkg=" + packageName, e);
            return null;
        }
    }

    /**
     * 获取指定包名的所有签名的 SHA-256（小写十六进制），顺序与系统返回的签名顺序一致。
     * <p>
     * 用于与白名单中的 SHA-256 比对，实现简单的「包名 + 签名校验」白名单。
     * </p>
     * <p>
     * 若返回空列表，可通过 {@link #getLastError()} 获取失败原因，便于排查。
     * </p>
     *
     * @param context     上下文
     * @param packageName 要校验的包名
     * @return 该包全部签名的 SHA-256 列表，失败则返回空列表
     */
    @NonNull
    public static List<String> getSignatureSha256HexList(@NonNull Context context, @NonNull String packageName) {
        // Clears the error at the start, so a message from an earlier call does not remain after a
        // successful one.
        lastError = null;
        // An empty name returns before any PackageManager lookup.
        if (packageName.length() == 0) {
            lastError = "";
            LogUtility.w(TAG, lastError);
            return Collections.emptyList();
        }

        Signature[] signatures;
        signatures = getRawSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            // Keeps the more specific message that getRawSignatures may already have set, and only
            // fills in a reason for the zero-length case.
            if (lastError == null) {
                lastError = "未读取到签名（signatures 为空）";
            }
            // Only the zero-length case is logged here, because getRawSignatures already logged
            // the null case.
            if (signatures != null && signatures.length == 0) {
                LogUtility.w(TAG, "getSignatureSha256HexList: signatures 长度为 0, pkg=" + packageName);
            }
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<>(signatures.length);
        for (Signature sig : signatures) {
            String sha256 = sha256Hex(sig.toByteArray());
            // A hash that fails is dropped, so the list can be shorter than the signature array,
            // and later positions move up by one.
            if (sha256 != null) {
                result.add(sha256);
            }
        }
        
        return result;
    }

    /**
     * 判断指定包名的签名是否在 SHA-256 白名单中。
     * <p>
     * 白名单包名直接返回 {@code true}；以 {@link #PACKAGE_WDMINI} 结尾的包才校验；其余包名一律返回 {@code false}。
     * </p>
     *
     * @param context     上下文
     * @param packageName 要校验的包名
     * @return 是否为受信签名
     */
    public static boolean isSignatureTrusted(@NonNull Context context, @NonNull String packageName) {
        // Whitelisted names are accepted without reading any signatures.
        if (isWhitelisted(packageName)) {
            new StringBuilder()
                    .append("签名校验白名单命中，跳过 SHA-256: ")
                    .append(packageName);
            return true;
        }
        if (packageName.endsWith(PACKAGE_WDMINI)) {
            List<String> list = getSignatureSha256HexList(context, packageName);
            // Only the first hash counts. For hashes [h1, h2] where only h2 is allowed, the result
            // is false, and an empty list is never trusted.
            boolean trusted = !list.isEmpty() && ALLOWED_SHA256.contains(list.get(0));
            String sha256 = list.isEmpty() ? "" : list.get(0);
            new StringBuilder()
                    .append("")
                    .append(packageName)
                    .append("")
                    .append(trusted)
                    .append(", sha256=")
                    .append(sha256);
            return trusted;
        }
        // Names that are neither whitelisted nor ending in PACKAGE_WDMINI are rejected.
        return false;
    }

    /**
     * 将字节数组做 SHA-256 摘要并返回小写十六进制字符串（64 位）。
     *
     * @param data 要摘要的字节数组
     * @return 小写十六进制 SHA-256 字符串，失败返回 null
     */
    @Nullable
    public static String sha256Hex(@Nullable byte[] data) {
        if (data == null) {
            return null;
        }

        // Each byte is widened to int before the shift, so the & 0xF mask is what limits the index
        // to 0 to 15.
        final char[] hexArray = "0123456789abcdef".toCharArray();
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data);
            final byte[] digest = md.digest();
            // SHA-256 yields 32 bytes, so the output is 64 characters.
            final char[] out = new char[digest.length * 2];
            int i = 0;
            for (final byte b : digest) {
                out[i++] = hexArray[(b >>> 4) & 0xF];
                out[i++] = hexArray[b & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            lastError = "" + e.getMessage();
            return null;
        }
    }

    /**
     * The sub-packages of the package installed at versionCode. The store keeps no record per
     * sub-package, so none are known installed.
     */
    public static List<String> getInstalledSubpackages(Context context, String pkg, int versionCode) {
        // All arguments are ignored, and the result is always the shared empty list.
        return Collections.emptyList();
    }

    /**
     * Whether the package is installed at versionCode. A named sub-package counts as not installed
     * (the store keeps no record per sub-package).
     */
    public static boolean isInstalled(Context context, String pkg, String subpackage, int versionCode) {
        AppEntry entry = ActivityNavigator.getInstance(context).getAppEntry(pkg);
        // A non-empty subpackage gives false before the entry is inspected. Otherwise the entry
        // must be ready and its version code must match exactly, so installed 5 against a request
        // for 6 gives false.
        return TextUtils.isEmpty(subpackage) && entry.isReady() && entry.getInfo().getVersionCode() == versionCode;
    }
}
