/*
 * Computes an uppercase hex MD5 of the first signing certificate of an installed package and
 * remembers it per package name in a process-wide concurrent map. A lookup checks the map first,
 * then asks PackageManager for the package's signatures, hashes the certificate bytes and formats
 * them with toHexString. Every failure is logged and returned as null. Null results are never
 * cached, so a later call for the same package tries again.
 */
package com.nearme.play.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供与签名和MD5相关的工具方法。
 */
public class ProviderSignatureUtil {

    private static final String TAG = "ProviderSignatureUtil";
    /**
     * Keyed by package name. Entries are only ever added, so a value stays for the life of the
     * process once computed.
     */
    private static final ConcurrentHashMap<String, String> sSignatureCache = new ConcurrentHashMap<>();
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 获取指定包名的签名MD5值。
     *
     * @param context     上下文
     * @param packageName 包名
     * @return MD5字符串, 如果获取失败则返回 null。
     */
    public static String getSignatureMd5(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        // 先从缓存中获取
        String cachedMd5 = sSignatureCache.get(packageName);
        if (cachedMd5 != null) {
            return cachedMd5;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                QGLog.e(TAG, "getSignatureMd5: No signatures found for package: " + packageName);
                return null;
            }
            // Only the first signature is hashed, so a package with several signers is identified
            // by that one alone.
            Signature signature = packageInfo.signatures[0];
            byte[] signatureBytes = signature.toByteArray();

            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so the resulting hex string is 32 characters.
            byte[] md5Bytes = md.digest(signatureBytes);
            String md5String = toHexString(md5Bytes);

            if (md5String != null) {
                sSignatureCache.put(packageName, md5String);
            }
            return md5String;
        } catch (PackageManager.NameNotFoundException e) {
            QGLog.e(TAG, "getSignatureMd5: Package not found: " + packageName, e);
        } catch (NoSuchAlgorithmException e) {
            QGLog.e(TAG, "getSignatureMd5: MD5 algorithm not found.", e);
        } catch (Exception e) {
            QGLog.e(TAG, "getSignatureMd5: An unexpected error occurred.", e);
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first. The 0x0f mask drops sign extension
            // from the shift, so byte -1 (0xFF) gives index 15 twice and becomes "FF" instead of a
            // negative index.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString().toUpperCase();
    }
}
