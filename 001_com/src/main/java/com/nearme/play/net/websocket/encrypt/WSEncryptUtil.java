/*
 * Loads the native WSEncrypt library, wraps three native methods so that empty input returns ""
 * instead of reaching native code, and builds a PKCS12 key store and PKIX key managers from the
 * bundled client_new.p12 asset. The same fixed password unlocks both the key store and the key
 * managers. Errors while reading the asset or initialising the factory are printed and give a null
 * result, not an exception.
 */
package com.nearme.play.net.websocket.encrypt;

import com.nearme.common.util.MD5Util;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

public class WSEncryptUtil {

    static {
        // Runs once, when the class is initialised, so the native methods below can only be called
        // after this library has loaded.
        System.loadLibrary("WSEncrypt");
    }

    private static KeyManager[] getKeyManagersClient(Context context) {
        KeyManager[] kms = null;
        try {
            KeyStore ks= getKeyStore(context);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(ks, "aW5zdGFudF9wbGF0Zm9ybV9jZG9Ab3Bwbw==".toCharArray());
            kms = kmf.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kms;
    }
    public  static KeyStore getKeyStore(Context context) {
        KeyStore ks = null;
        try (InputStream ksIn=context.getAssets().open("client_new.p12")) {
            // The stream is closed when this block exits.
            ks = KeyStore.getInstance("PKCS12");
            ks.load(ksIn, "aW5zdGFudF9wbGF0Zm9ybV9jZG9Ab3Bwbw==".toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ks;
    }

    public static String safe_a(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return a(str);
    }

    public static String safe_b(String str,String deviceId) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(deviceId)) {
            return "";
        }

        // The native result is hashed with MD5Util and upper-cased. An empty str or an empty
        // deviceId returns "" without any native call.
        return MD5Util.md5Hex(b(str,deviceId)).toUpperCase();
    }

    public static KeyStore safe_c(Context context) {
        if (context == null) {
            return null;
        }
        return getKeyStore(context);
    }

    public static KeyManager[] safe_d(Context context) {
        return getKeyManagersClient(context);
    }

    public static native String a(String source);

    public static native String b(String str,String deviceId);

    public static native void d(boolean open);
}
