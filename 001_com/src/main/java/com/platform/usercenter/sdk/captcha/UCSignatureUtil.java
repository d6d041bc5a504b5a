/*
 * Turns objects and maps into ordered text for signing, and computes a Base64 HMAC over a string.
 * getSourceList and buildParams read, by reflection, the fields declared by an object's own class
 * and skip one named field. signStrOrderByString joins the first form into a string sorted without
 * regard to case, while plainTxt joins a map in key order and can URL-encode its values. signature
 * keys an HMAC-SHA1 with its first argument and signs the second. No state is shared, and
 * reflection errors are swallowed, leaving whatever was collected so far.
 */
package com.platform.usercenter.sdk.captcha;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UCSignatureUtil {
    /**
     * 将对象字段转为 name=value& 形式的列表
     *
     * @param obj 对象
     * @param excludeName 需要排除的字段名称
     * @return 列表
     */
    private static ArrayList<String> getSourceList(Object obj, String excludeName) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Class<?> cls = obj.getClass();
            Field[] fields = cls.getDeclaredFields();
            // getDeclaredFields covers only this class's own fields, not inherited ones, and its
            // order is not guaranteed, which is why the callers sort the list. Fields whose value
            // is null or an empty string are skipped.
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null && !"".equals(value)) {
                    String name = field.getName();
                    if (TextUtils.isEmpty(excludeName) || !excludeName.equals(name)) {
                        String str = name + "=" + value + "&";
                        arrayList.add(str);
                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException ignored) {
        }
        // An access error partway through the loop ends it early, so the returned list holds only
        // the entries added before that error.
        return arrayList;
    }

    /**
     * Walks the same fields as getSourceList but builds a map from field name to String.valueOf
     * text, with no trailing separators. A HashMap keeps no order, so callers needing one must
     * sort, as plainTxt does.
     */
    public static HashMap<String, String> buildParams(Object obj, String excludeName) {
        HashMap<String, String> maps = new HashMap<>();
        try {
            Class<?> cls = obj.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String value = String.valueOf(field.get(obj));
                if (!TextUtils.isEmpty(value)) {
                    String name = field.getName();
                    if (TextUtils.isEmpty(excludeName) || !excludeName.equals(name)) {
                        maps.put(name, value);
                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException ignored) {
        }
        return maps;
    }

    public static String plainTxt(Map<String, String> params, Charset encoding) {
        // Null or empty input throws instead of returning an empty string.
        if (params == null || params.size() == 0) {
            throw new IllegalArgumentException("\"params\" is empty.");
        }
        String result = "";
        // Copying into a TreeMap orders entries by key in case-sensitive natural order. For
        // example, {b=2, a=x y} with UTF-8 gives "a=x+y&b=2", since URLEncoder turns a space into
        // '+'. With a null encoding, values are joined as they are.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(params);
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (encoding != null) {
                try {
                    value = URLEncoder.encode(value, encoding.name());
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            // The separator is added only once result already holds text, so the output has no
            // leading or trailing '&'.
            result = result + (TextUtils.isEmpty(result) ? "" : "&")  + key + "=" + value;
        }
        return result;
    }
    /**
     * 将生成的数据转为签名字符串
     *
     * @param obj 对象
     * @param excludeName 需要排除的字段名称
     * @return 字符串
     */
    public static String signStrOrderByString(Object obj, String excludeName) {

        ArrayList<String> arrayList = getSourceList(obj, excludeName);
        // Returns null, not an empty string, when no field qualifies.
        if (arrayList != null && !arrayList.isEmpty()) {
            int size = arrayList.size();
            String[] arrayToSort = arrayList.toArray(new String[size]);
            // Sorting compares the whole "name=value&" strings without regard to case, and each
            // entry keeps its '&'. For example, fields token="t" and appId="1" give
            // "appId=1&token=t&", with a trailing separator.
            Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                builder.append(arrayToSort[i]);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * 生成签名数据
     * @param data key
     * @param key 签名字符串
     * @return 字符串
     */
    public static String signature(String data, String key) {

        try {
            // The first argument's bytes form the HMAC-SHA1 key and the second argument's bytes
            // are the signed message. Both come from getBytes in the platform default charset.
            Mac sha256HMAC = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKey = new SecretKeySpec(data.getBytes(), "HmacSHA1");
            sha256HMAC.init(secretKey);
            String lineSeparator = System.getProperty("line.separator");
            /**
             * Base64编码时，编码内容有转换符号\n,需要去掉
             */
            return Base64.encodeToString(sha256HMAC.doFinal(key.getBytes()), Base64.DEFAULT).replaceAll(lineSeparator, "");
        } catch (InvalidKeyException | NoSuchAlgorithmException ignored) {
        }
        // An empty string is returned when the algorithm is unavailable or the key is rejected.
        return "";
    }
}
