package com.talnetro.utils.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.nearme.common.util.StdIDSDKProviderImpl;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device identifiers for the talnetro SDK's requests.
 */
public class DeviceIdUtils {

    /**
     * The AUID from the standard ID SDK; null where the SDK is not supported.
     */
    public static String getAuid(Context context) {
        return new StdIDSDKProviderImpl().getAUID(context);
    }

    /**
     * The device id sent in requests: the AUID (chosen here: the tree shows no other device id).
     */
    public static String getDeviceId(Context context) {
        return getAuid(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The web view's default user agent, or the VM's when no web view can be had.
     */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * Encrypts the text with the key: AES/ECB/PKCS5Padding over the key's UTF-8 bytes cut or
     * zero-padded to 16 (the cipher is chosen here: the tree does not show it); null on failure.
     */
    public static byte[] encrypt(String text, String key) {
        try {
            final byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
