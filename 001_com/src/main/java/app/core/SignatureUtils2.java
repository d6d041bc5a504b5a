package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignatureUtils2 {
    /**
     * 保存APK签名信息
     */
    public static final String PREF_NAME = "sign_pref";
    /**
     * 保存APK签名白名单
     */
    public static final String KEY_WHITE_LIST = "pref_sign_white_list";

    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // Loaded on first use from the application context in private mode.
        if (prefs == null) {
            prefs = AppUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String sha256Hex(byte[] data) {

        // Returns null for null input, and also when hashing fails.
        if (data == null) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            md.update(data);

            // BigInteger with signum 1 reads the digest as non-negative. The output is lowercase
            // hex.
            return String.format("%1$064X", new BigInteger(1, md.digest())).toLowerCase();
        } catch (Exception e) {
            Log.w("SignPreUtil", "getSignDigest error", e);
        }
        return null;
    }

    public static String getWhiteList() {
        return getPrefs().getString(KEY_WHITE_LIST, null);
    }

    /**
     * The list is comma-separated and matched exactly, with no trimming. A missing or empty list,
     * or a null sign, returns false.
     */
    public static boolean isWhiteListed(String sign) {
        String list = getWhiteList();

        if (!TextUtils.isEmpty(list)) {

            for (String s : list.split(",")) {
                if (s.equals(sign)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the whole list. apply() persists asynchronously.
     */
    public static void setWhiteList(String sign) {
        getPrefs().edit().putString(KEY_WHITE_LIST, sign).apply();
    }

    /**
     * Nothing in the tree turns a game's signature check off (the white list holds signature
     * digests, not packages), so the check stays in force for every package.
     */
    public static boolean isVerifyDisabled(String pkg) {
        return false;
    }

    /** The package's signature as saved in this store (keyed by package); null when none is saved. */
    public static String getSignature(String pkg) {
        return getPrefs().getString(pkg, null);
    }
}
