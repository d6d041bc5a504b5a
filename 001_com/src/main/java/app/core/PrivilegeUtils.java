/*
 * Converts package privilege records between a map and a JSON array string, looks up one package's
 * privilege through PrivilegeParser, and maps comma-separated package tokens to paths.
 * serializePrivileges and parsePrivileges mirror each other: each map value becomes an object with
 * origin, pkg, secret and pri, and parsing rebuilds the map keyed by pkg.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取包的权限工具类
 */
public class PrivilegeUtils {
    /**
     * Token-to-path table used by mapPackagePaths; tokens not found in it pass through unchanged.
     */
    public static Map<String, String> pkgPathMap = new HashMap<String, String>();
    static {
        pkgPathMap.put("1", "/app");
    }

    /**
     * Map keys are not written, so after a round trip the entries are keyed by package name. A
     * null map yields "[]", and an entry whose put fails is skipped after its stack trace is
     * printed.
     */
    public static String serializePrivileges(Map<String, Pair<String, JPrivilegeDto>> dtoMap) {
        JSONArray privileges = new JSONArray();
        if (dtoMap != null) {
            for (Pair<String, JPrivilegeDto> pair : dtoMap.values()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("origin", pair.first);
                    object.put("pkg", pair.second.getPkgName());
                    object.put("secret", pair.second.getSecret());
                    object.put("pri", pair.second.getPrivileges());
                    privileges.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return privileges.toString();
    }

    /**
     * Null, empty or unparsable input gives an empty map. Elements missing "pkg" are skipped;
     * origin defaults to "" while pri and secret default to null. A later element with the same
     * pkg replaces an earlier one.
     */
    public static Map<String, Pair<String, JPrivilegeDto>> parsePrivileges(String str) {
        Map<String, Pair<String, JPrivilegeDto>> privilegeMap = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return privilegeMap;
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    JPrivilegeDto privilegeDto = new JPrivilegeDto();
                    String origin = object.optString("origin", "");
                    privilegeDto.setPrivileges(object.optString("pri", null));
                    privilegeDto.setSecret(object.optString("secret", null));
                    privilegeDto.setPkgName(object.getString("pkg"));
                    privilegeMap.put(privilegeDto.getPkgName(), new Pair<String, JPrivilegeDto>(origin, privilegeDto));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privilegeMap;
    }

    /**
     * Same lookup as queryPrivilege with needFilter set to false.
     */
    public static JPrivilegeDto getPrivilege(Context context, boolean root, long sessionId, String appId, String pkg) {
        return queryPrivilege(context, root, sessionId, appId, pkg, false);
    }

    public static JPrivilegeDto queryPrivilege(Context context, boolean root, long sessionId, String appId, String pkg, boolean needFilter) {
        return PrivilegeParser.queryPrivilegeDto(context, root, sessionId, appId, pkg, needFilter);
    }

    /**
     * Splits on commas without trimming and maps each token through pkgPathMap, keeping their
     * order. For example "1,b" gives ["/app", "b"], while " 1" is kept as it is. An empty string
     * gives one empty element.
     */
    public static String[] mapPackagePaths(String packages) {
        String[] packagesSplit = packages.split(",");
        String[] result = new String[packagesSplit.length];
        for (int i = 0; i < packagesSplit.length; ++i) {
            if (pkgPathMap.containsKey(packagesSplit[i])) {
                result[i] = pkgPathMap.get(packagesSplit[i]);
            } else {
                result[i] = packagesSplit[i];
            }
        }
        return result;
    }
}
