/*
 * Builds a GET URL by appending the instance fields of the concrete request class as query
 * parameters. Fields come from reflection on that class's own declared fields only, so inherited
 * fields are not included, and static or Ignore-marked fields are skipped. The resulting list is
 * cached per class. A field declared as Map adds each of its entries as a separate parameter, and
 * any other field becomes name=String.valueOf(value).
 */
package com.nearme.network.request;

import com.nearme.network.cache.CacheStrategy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * @ClassName:    GetRequest
 * @Description:  Get请求Request
 */
public abstract class GetRequest extends IRequest {

    /**
     * Keyed by the concrete request class. If two threads miss at the same time, both build an
     * identical list and the later put simply replaces the earlier one.
     */
    private static final Map<Class<? extends IRequest>, List<Field>> FIELD_CACHE = new ConcurrentHashMap<Class<? extends IRequest>, List<Field>>();//缓存

    public CacheStrategy cacheStrategy() {
        return CacheStrategy.STANDERED;
    }

    public String generateRequestBody() {
        String url = getUrl();
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        Class<? extends IRequest> clazz =  getClass();
        List<Field> allFields = FIELD_CACHE.get(clazz);
        // The field order is whatever getDeclaredFields returns, and that order fixes the
        // parameter order in the URL.
        if(allFields == null) {
            allFields = new ArrayList<Field>();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {

                int mod = field.getModifiers();
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                if(field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                allFields.add(field);
            }
            FIELD_CACHE.put(clazz, allFields);
        }
        boolean isFirst;
        // A URL that already has a query string continues with & instead of ?. For example,
        // "/a?x=1" plus a field b=2 gives "/a?x=1&b=2", while "/a" gives "/a?b=2".
        if(url == null || !url.contains("?")) {
            isFirst = true;
        } else {
            isFirst = false;
        }
        for(Field field:allFields) {
            String name = field.getName();
            // This is needed for private fields. Without it, field.get throws
            // IllegalAccessException, obj stays null and the parameter is written as the text
            // null.
            field.setAccessible(true);
            Object obj = null;
            try {
                obj = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Only a field whose declared type is exactly Map is expanded, so a field declared as
            // HashMap goes to the else branch. A null map throws inside the try, its stack trace
            // is printed and it adds no parameters.
            if (field.getType() == Map.class) {
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, String> mapParams = (Map<String, String>) obj;
                    Set<String> entrySet= mapParams.keySet();
                    for (String entry: entrySet) {
                        String value = mapParams.get(entry);
                        if(isFirst) {
                            appendParame(sb, entry, value, isFirst);
                            isFirst = false;
                        } else {
                            appendParame(sb, entry, value, isFirst);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                if(isFirst) {
                    appendParame(sb, name, String.valueOf(obj), isFirst);
                    isFirst = false;
                } else {
                    appendParame(sb, name, String.valueOf(obj), isFirst);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Writes ? before the first parameter and & before the rest. Only the value is URL-encoded, as
     * UTF-8, while the key is appended as is and a null value appears as the text null.
     */
    private void appendParame(StringBuilder sb, String key, String value, boolean isFirst) {

        if(isFirst) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        if(value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        sb.append(key);
        sb.append("=");
        sb.append(value);
    }
}
