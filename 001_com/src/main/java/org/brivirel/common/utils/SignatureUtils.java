/*
 * Reads the signing certificates of an installed package through PackageManager and turns a
 * certificate into a colon-separated SHA-256 fingerprint. On API 28 and above both lookups query
 * GET_SIGNING_CERTIFICATES and read SigningInfo; on older releases they fall back to the
 * deprecated signatures array. Lookups never throw: failures are logged and become null or an
 * empty list. The Context overloads only obtain the PackageManager and delegate, so a typical call
 * is getCurrentSignature(context, pkg) followed by getSignatureSha256 on the result.
 */
package org.brivirel.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 签名工具类，用于获取包的签名信息
 * 在 Android 9.0+ 上使用新的 SigningInfo API
 */
public class SignatureUtils {
    /**
     * Log tag shared by every error path in this class.
     */
    private static final String TAG = "SignatureUtils";

    /**
     * 获取包的签名信息（使用 PackageManager）
     * @param packageManager PackageManager 实例
     * @param packageName 包名
     * @return 签名信息，如果获取失败则返回 null
     */
    @SuppressWarnings("deprecation")
    public static Signature getCurrentSignature(PackageManager packageManager, String packageName) {
        // Both catch blocks below log and fall through to the final null, so callers must handle a
        // null result rather than exceptions.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+ 使用新的 SigningInfo API
                PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    // Signing certificate history applies only to single-signer packages, so with
                    // several signers the first APK contents signer is taken; which one that is
                    // depends on the array order the platform returns.
                    if (signingInfo.hasMultipleSigners()) {
                        // 多签名应用，返回第一个签名
                        Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                        if (apkContentsSigners != null && apkContentsSigners.length > 0) {
                            return apkContentsSigners[0];
                        }
                    } else {
                        // 单签名应用，返回签名历史中的最后一个（当前）签名
                        Signature[] signatures = signingInfo.getSigningCertificateHistory();
                        if (signatures != null && signatures.length > 0) {
                            // The history runs from oldest to newest, so for a history of three
                            // certificates index 2 is the one currently signing; without key
                            // rotation the array holds a single entry.
                            return signatures[signatures.length - 1];
                        }
                    }
                }
            } else {
                // Android 9.0 以下使用传统的 signatures API
                PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    return signatures[0]; // 返回当前签名
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found: " + packageName, e);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get signature for package: " + packageName, e);
        }
        // Reached when the package has no signing data, an array is null or empty, or an exception
        // was logged.
        return null;
    }

    /**
     * 获取包的签名历史信息（使用 PackageManager）
     * 在 Android 9.0+ 上使用新的 SigningInfo API
     * @param packageManager PackageManager 实例
     * @param packageName 包名
     * @return 签名列表，如果获取失败则返回空列表
     */
    @SuppressWarnings("deprecation")
    public static List<Signature> getSignatureHistory(
            PackageManager packageManager, String packageName) {
        // Created before the lookup so every failure path still returns a non-null, possibly
        // empty, list.
        List<Signature> signatures = new ArrayList<>();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+ 使用新的 SigningInfo API
                PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    // With key rotation the full history is copied, oldest first and ending with
                    // the current certificate; without rotation the current APK signers are copied
                    // instead.
                    if (signingInfo.hasPastSigningCertificates()) {
                        // 如果有历史签名（签名方案轮换），获取历史签名
                        Signature[] pastSignatures = signingInfo.getSigningCertificateHistory();
                        if (pastSignatures != null) {
                            signatures.addAll(Arrays.asList(pastSignatures));
                        }
                    } else {
                        // 如果没有历史签名，返回当前签名
                        Signature[] apkSignatures = signingInfo.getApkContentsSigners();
                        if (apkSignatures != null) {
                            signatures.addAll(Arrays.asList(apkSignatures));
                        }
                    }
                }
            } else {
                // Android 9.0 以下使用传统的 signatures API
                PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] apkSignatures = packageInfo.signatures;
                if (apkSignatures != null) {
                    signatures.addAll(Arrays.asList(apkSignatures));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found: " + packageName, e);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get signature history for package: " + packageName, e);
        }

        // Each branch adds one whole array in a single call, so the result is either empty or a
        // complete signer array.
        return signatures;
    }

    /**
     * 获取签名的 SHA-256 指纹
     * @param signature 签名对象
     * @return SHA-256 指纹（十六进制字符串），如果获取失败则返回 null
     */
    public static String getSignatureSha256(Signature signature) {
        // A null signature, as returned by getCurrentSignature on failure, maps straight to null.
        if (signature == null) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = md.digest(signature.toByteArray());

            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits with a colon between bytes, e.g. bytes
            // 0x0A and 0xFF give "0A:FF"; the 32-byte SHA-256 digest yields 95 characters.
            for (int i = 0; i < hashBytes.length; i++) {
                sb.append(String.format("%02X", hashBytes[i]));
                if (i < hashBytes.length - 1) {
                    sb.append(":");
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "SHA-256 algorithm not found", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get signature SHA-256", e);
            return null;
        }
    }

    /**
     * 获取包的签名历史信息（使用 Context）
     * @param context Context 实例
     * @param packageName 包名
     * @return 签名列表，如果获取失败则返回空列表
     */
    public static List<Signature> getSignatureHistory(Context context, String packageName) {
        // A null context yields a fresh empty list, matching the failure result of the
        // PackageManager overload.
        if (context == null) {
            return new ArrayList<>();
        }
        return getSignatureHistory(context.getPackageManager(), packageName);
    }

    /**
     * 获取包的当前签名（使用 Context）
     * @param context Context 实例
     * @param packageName 包名
     * @return 当前签名，如果获取失败则返回 null
     */
    public static Signature getCurrentSignature(Context context, String packageName) {
        // A null context yields null, the same value a failed lookup gives.
        if (context == null) {
            return null;
        }
        return getCurrentSignature(context.getPackageManager(), packageName);
    }
}
