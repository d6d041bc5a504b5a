/*
 * Converts between a JSON array of privilege entries and a map keyed by package name. Each map
 * value pairs the entry's origin with a JPrivilegeDto built from its "pri", "secret" and "pkg"
 * fields. toJson writes those same four fields back, so its output can be parsed again by
 * parsePrivileges. resolveAliases maps comma-separated origin tokens through aliasMap. The query
 * methods only choose which PrivilegeManager2 lookup to call.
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

public class PrivilegeParser {
	
	/**
	 * Public, static and mutable: anything added here affects every later resolveAliases call. The
	 * static block seeds it with "1" mapping to "/app".
	 */
	public static Map<String, String> aliasMap = new HashMap<String, String>();
	
	static{
		//别名映射
		aliasMap.put("1", "/app");
	}
	
	/**
	 * 解析json数组，以包名为key，value为(origin, 权限信息)
	 * @param content json string
	 */
	public static Map<String, Pair<String, JPrivilegeDto>> parsePrivileges(String content) {
		Map<String, Pair<String, JPrivilegeDto>> map = new HashMap<String, Pair<String, JPrivilegeDto>>();
		JSONArray jsonArray = null;
		try {
			// Empty or null content returns the empty map. Text that is not a JSON array fails in
			// the constructor and also ends with an empty map.
			if(TextUtils.isEmpty(content))
				return map;
			jsonArray = new JSONArray(content);
			for(int i=0;i<jsonArray.length();i++){
				try {
					JSONObject jb = jsonArray.getJSONObject(i);
					JPrivilegeDto dto = new JPrivilegeDto();
					// A missing "origin" becomes "". Only "pri", "secret" and "pkg" are required.
					String key = jb.optString("origin", "");
					// getString throws on a missing pri, secret or pkg, which skips only that
					// element; the remaining entries are still parsed.
					dto.setPrivileges(jb.getString("pri"));
					dto.setSecret(jb.getString("secret"));
					dto.setPkgName(jb.getString("pkg"));
					// Entries are keyed by package, so a repeated "pkg" keeps only the last entry
					// in array order.
					map.put(dto.getPkgName(), new Pair<String, JPrivilegeDto>(key, dto));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static String[] resolveAliases(String origin){
		// For example, "1,/x" becomes ["/app", "/x"]. Tokens are not trimmed, so " 1" stays as it
		// is, and split drops trailing empty tokens.
		String[] arr = origin.split(",");
		String[] arr2 = new String[arr.length];
		for(int i=0;i<arr.length;i++){
			if(aliasMap.containsKey(arr[i])){
				arr2[i] = aliasMap.get(arr[i]); 
			} else {
				arr2[i] = arr[i]; 
			}
		}
		return arr2;
	}
	
	public static String toJson(Map<String, Pair<String, JPrivilegeDto>> map){
		JSONArray jsonArray = new JSONArray();
		// A null map gives "[]". Element order follows HashMap iteration, not insertion order.
		if(map != null){
			Object[] values = map.values().toArray();
			for(int i=0;i<values.length;i++){
				try {
					@SuppressWarnings("unchecked")
					Pair<String, JPrivilegeDto> val = (Pair<String, JPrivilegeDto>) values[i];
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("origin", val.first);
					jsonObject.put("pkg", val.second.getPkgName());
					jsonObject.put("secret", val.second.getSecret());
					jsonObject.put("pri", val.second.getPrivileges());
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray.toString();
	}
	
	/**
	 * 以包名查询权限，不需要签名信息
	 */
	public static JPrivilegeDto queryPrivilege(final Context ctx, boolean deepQuery, final long timeout, final String pkg, final String key){
		// Calls queryPrivilegeDto with needSignInfo set to false.
		return queryPrivilegeDto(ctx, deepQuery, timeout, pkg, key, false);
	}
	
	/**
	 * 以包名查询权限
	 * 
	 * @param deepQuery				false时使用loadOapsPrivilege，true时使用getPrivilege
	 * @param timeout				未使用
	 * @param pkg					包名
	 */
	public static  JPrivilegeDto queryPrivilegeDto(Context ctx, boolean deepQuery, long timeout, String pkg, String key, boolean needSignInfo){
		JPrivilegeDto dto = null;
		// The two lookups take their arguments in different orders: loadOapsPrivilege(pkg, key)
		// and getPrivilege(ctx, key, pkg, needSignInfo).
		if(!deepQuery) {
			dto = PrivilegeManager2.getInstance().loadOapsPrivilege(pkg, key);
		} else {
			dto = PrivilegeManager2.getInstance().getPrivilege(ctx, key, pkg, needSignInfo);
		}
		return dto;
	}
	
}
