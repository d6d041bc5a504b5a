/*
 * Static helpers: JSON readers that return a default instead of failing on absent keys, hiding the
 * soft keyboard for a view, and a lowercase hex MD5 digest.
 */
package com.platform.usercenter.sdk.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class UCUtils {
    /**
     * A null object, an empty key, a missing key and an explicit JSON null all count as
     * unavailable. The typed getters below then return 0, an empty string or false.
     */
    public static boolean checkJsonUnAvail(JSONObject json, String key) throws JSONException {
        if (json == null)
            return true;
        if (TextUtils.isEmpty(key))
            return true;
        if (json.isNull(key))
            return true;
        if (json.get(key) == JSONObject.NULL)
            return true;
        return false;
    }

    public static int getjsonInt(JSONObject json, String key) throws JSONException {
        if (checkJsonUnAvail(json, key))
            return 0;
        // A value that is present but cannot be coerced still makes getInt throw JSONException;
        // only an absent value maps to 0.
        return json.getInt(key);
    }

    public static long getjsonLong(JSONObject json, String key) throws JSONException {
        if (checkJsonUnAvail(json, key))
            return 0;
        return json.getLong(key);
    }


    public static String getjsonString(JSONObject json, String key) throws JSONException {
        if (checkJsonUnAvail(json, key))
            return "";
        return json.getString(key);
    }

    public static boolean getjsonBoolean(JSONObject json, String key) throws JSONException {
        if (checkJsonUnAvail(json, key))
            return false;
        return json.getBoolean(key);
    }

    public static void hideSoftKeyboard(View editText) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is asked for only when the input method manager reports it is active. The view's
        // window token tells it which window's input to hide.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
    public static String getMD5(final byte[] data) {

        String md5Str = "";
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, and the padding keeps two digits per
                // byte. For example, byte -6 becomes 250, written "fa", and byte 5 becomes "05",
                // giving 32 hex characters in all.
                int i = b & 0xff;
                if (i < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            md5Str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string is returned if MD5 is unavailable.
        return md5Str;
    }
}
