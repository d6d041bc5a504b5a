package com.platform.usercenter.tools.algorithm;

import com.platform.usercenter.basic.annotation.NoSign;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that a request's signature is computed over: the request's own non-null fields
 * as "name=value" pairs ordered by name and joined with '&'.
 */
public class UCSignHelper {
    private static final String SIGN_FIELD = "sign";

    private UCSignHelper() {
    }

    /**
     * Fields marked NoSign are left out.
     */
    public static String signWithAnnotation(Object request) {
        return join(collect(request, true), null);
    }

    /**
     * The field named "sign" is left out; a non-empty key is appended as "&key=...".
     */
    public static String signStrOrderByString(Object request, String key) {
        Map<String, String> fields = collect(request, false);
        fields.remove(SIGN_FIELD);
        return join(fields, key);
    }

    private static Map<String, String> collect(Object request, boolean honourNoSign) {
        Map<String, String> fields = new TreeMap<>();
        if (request == null) {
            return fields;
        }
        for (Field field : request.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || (honourNoSign && field.isAnnotationPresent(NoSign.class))) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(request);
                if (value != null) {
                    fields.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
                // an unreadable field is not signed
            }
        }
        return fields;
    }

    private static String join(Map<String, String> fields, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (key != null && !key.isEmpty()) {
            sb.append("&key=").append(key);
        }
        return sb.toString();
    }
}
