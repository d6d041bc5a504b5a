/*
 * Builds OAPS launch requests aimed at the "gc" package and hands them to AppJumper. Every public
 * entry first checks with AppJumper that the target can be launched. If it cannot, the caller gets
 * a -9 result (through respondError, or returned directly by querySync) and nothing is launched.
 * The builder methods follow one pattern: set context, callback, source "oaps", package "gc" and a
 * path, then an optional flag, target version and extra params, and finish with build().execute().
 * The URL-based methods parse the URL into a params map instead. querySync runs the request
 * synchronously and turns the returned map into a Result2.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenrenia.oaps.api.host.callback.IHostCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装OAPS通用跳转
 *
 */
public class OapsNavigator {

	/**
	 * Launches whatever the URL describes. The only change to its parsed parameters is an optional
	 * target version.
	 */
	public static void requestData(Context ctx, String url, String version, ActionCallback callback){
		// The launchability check comes before any parsing, so a rejected URL only produces the -9
		// callback.
		if(!AppJumper.canLaunchUri(ctx, url)) {
			respondError(callback);
			return;
		}
		
		Map<String, Object> params = AppJumper.parseParams(url);
		// A null or empty version leaves the parsed map untouched, so no target is written into
		// it.
		if(!TextUtils.isEmpty(version)) {
			ParamMap.wrap(params).setTarget(version);
		}
		
		AppJumper.launch(ctx, params , callback); 
	}

	/**
	 * Opens the "/gifts" path with tag 0. showSafeDialog maps to setFlagOne, as it does in the
	 * other builder methods.
	 */
	public static void openGifts(Context ctx, boolean showSafeDialog, String version, ActionCallback callback,
			Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/gifts")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/gifts")
		.setTag(0)
		;
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		// A null or empty extendingParams adds nothing. Otherwise its entries are passed to the
		// builder after every fixed setting.
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/dt" keyed by a timestamp. The version goes to setTarget without the emptiness check
	 * the sibling methods use, so a null or empty version still reaches the builder.
	 */
	public static void openDailyTask(Context ctx, long timestamp, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/dt")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setSource("oaps")
		.setPackageName("gc")
		.setCallback(callback)
		.setAction("/dt")
		.setTimestamp(timestamp);
		if(showSafeDialog){
			builder.setFlagOne();
		}
		builder.setTarget(version);
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Same "/dt" launch as openDailyTask, but identified by a launch-source key instead of a
	 * timestamp.
	 */
	public static void openDailyTaskWithKey(Context ctx, String key, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/dt")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setSource("oaps")
		.setPackageName("gc")
		.setCallback(callback)
		.setAction("/dt")
		.setLaunchSource(key);
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/dtd" keyed by a timestamp. It also enables direct launch, which only the two "/dtd"
	 * methods do.
	 */
	public static void openDailyTaskDetail(Context ctx, long timestamp, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/dtd")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setSource("oaps")
		.setPackageName("gc")
		.setCallback(callback)
		.setAction("/dtd")
		.setTimestamp(timestamp)
		.enableDirectLaunch();
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}
	
	/**
	 * Key-based variant of openDailyTaskDetail: same path and direct launch, with the key passed
	 * as the launch source.
	 */
	public static void openDailyTaskDetailWithKey(Context ctx,final String key, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams){
		if(!AppJumper.canLaunchAction(ctx, "gc", "/dtd")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setSource("oaps")
		.setPackageName("gc")
		.setCallback(callback)
		.setAction("/dtd")
		.setLaunchSource(key)
		.enableDirectLaunch();
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}
	
	/**
	 * Opens "/acts" with no timestamp, key or tag. Only the flag, target and extra params vary.
	 */
	public static void openActs(Context ctx, boolean showSafeDialog, String version, ActionCallback callback,
			Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/acts")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/acts");
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/forum/board/dt" with tpType 0. openForumBoardGame uses the same path and differs
	 * only in tpType 1.
	 */
	public static void openForumBoardTask(Context ctx, long timestamp, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/forum/board/dt")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/forum/board/dt")
		.setTimestamp(timestamp)
		.setTpType(0)
		;
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)){
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Same path as openForumBoardTask, but tpType is 1, so the two launches are told apart only by
	 * that value.
	 */
	public static void openForumBoardGame(Context ctx, long timestamp, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/forum/board/dt")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/forum/board/dt")
		.setTimestamp(timestamp)
		.setTpType(1)
		;
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)){
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/gifts/game" with both a launch-source key and a timestamp. Here the `directly`
	 * parameter is what drives setFlagOne.
	 */
	public static void openGameGifts(Context ctx, long timestamp, String key, boolean directly,
			String version, ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/gifts/game")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/gifts/game")
		.setLaunchSource(key)
		.setTimestamp(timestamp)
		;
		if(directly) {
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/acts/game" with the same key, timestamp and `directly` handling as openGameGifts.
	 */
	public static void openGameActs(Context ctx, long timestamp, String key, boolean directly,
			String version, ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/acts/game")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/acts/game")
		.setLaunchSource(key)
		.setTimestamp(timestamp);
		if(directly){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Launches a URL and attaches a byte payload through ContentValues rather than through the
	 * params map.
	 */
	public static void insertBytes(Context ctx, String url, String version, byte[] content, ActionCallback callback) {
		if(!AppJumper.canLaunchUri(ctx, url)) {
			respondError(callback);
			return;
		}
		
		Map<String, Object> params = AppJumper.parseParams(url);
		if(!TextUtils.isEmpty(version)) {
			ParamMap.wrap(params).setTarget(version);
		}
		
		ContentValues values = new ContentValues();
		// Null or empty content leaves values empty and writes no MD5. Otherwise the bytes go
		// under "byd", and AppInstallChecker.md5Hex of the same bytes is recorded in params.
		if(content!=null && content.length > 0) {
			values.put("byd", content);
			ParamsHolder.create(params).setBydMd5(AppInstallChecker.md5Hex(content));
		}
		
		AppJumper.launchWithValues(ctx, params , callback, values); 
	}

	/**
	 * Like insertBytes, but values also carry the URL under "ckey", and a host callback is
	 * registered before launching.
	 */
	public static void insertBytesWithCallback(Context ctx, String url, String version, byte[] content,
			ActionCallback callback, IHostCallback hostCallback) {
		if(!AppJumper.canLaunchUri(ctx, url)) {
			respondError(callback);
			return;
		}
		
		Map<String, Object> params = AppJumper.parseParams(url);
		if(!TextUtils.isEmpty(version)) {
			ParamMap.wrap(params).setTarget(version);
		}
		
		ContentValues values = new ContentValues();
		values.put("ckey", url);
		if(content!=null && content.length > 0) {
			values.put("byd", content);
			ParamsHolder.create(params).setBydMd5(AppInstallChecker.md5Hex(content));
		}
		
		// A true result means the app's own oaps provider is missing; a toast was shown and no
		// launch happens. A false result, including after a successful registration, falls through
		// to launchWithValues.
		if(acquireUnstableContentProviderClient(ctx, values, hostCallback)) {
			return;
		}
		
		AppJumper.launchWithValues(ctx, params , callback, values); 
	}
	
	/**
	 * Same registration-then-launch flow as insertBytesWithCallback, but without any payload. The
	 * only value sent is "ckey", set to the URL.
	 */
	public static void pushWithCallback(Context ctx, String url, String version, ActionCallback callback,
			IHostCallback hostCallback) {
		if(!AppJumper.canLaunchUri(ctx, url)) {
			respondError(callback);
			return;
		}
		
		Map<String, Object> params = AppJumper.parseParams(url);
		if(!TextUtils.isEmpty(version)) {
			ParamMap.wrap(params).setTarget(version);
		}
		
		ContentValues values = new ContentValues();
		values.put("ckey", url);
		
		if(acquireUnstableContentProviderClient(ctx, values, hostCallback)) {
			return;
		}
		
		AppJumper.launchWithValues(ctx, params , callback, values); 
		
	}

	/**
	 * 通过本应用的oaps provider注册回调，provider未注册时返回true
	 */
	private static boolean acquireUnstableContentProviderClient(Context ctx, ContentValues values, IHostCallback hostCallback) {
		ContentProviderClient client = null;
		try {
			// The bundle pairs the host callback under "cb" with the "ckey" value, so the provider
			// receives both in one "add" call.
			Bundle bundle = new Bundle();
			bundle.putSerializable("cb", hostCallback);
			bundle.putString("ckey", values.getAsString("ckey"));
			String pkgName = ctx.getPackageName();
			client = ctx.getContentResolver().acquireUnstableContentProviderClient(
					Uri.parse("content://oaps_"+pkgName));
			// If no provider matches, client is null and the provider is reported as not
			// registered.
			if(client == null) {
				Toast.makeText(ctx, "provider未注册", Toast.LENGTH_SHORT).show();
				return true;
			}
			// The Bundle returned by call is ignored. Reaching this point means the method returns
			// false and the caller goes on to launch.
			client.call("add", null, bundle);
		} catch (Throwable e) {
			if(e instanceof IllegalArgumentException) {
				String str = Log.getStackTraceString(e);
				if(str!=null && str.contains("java.lang.IllegalArgumentException: Unknown URI content://oaps_")) {
					Toast.makeText(ctx, "provider未注册", Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		} finally  {
			// The finally block releases the client on every path where it was acquired, including
			// after call throws.
			if(client != null ) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					client.release();
				} else {
					client.release();
				}
			}
		}
		// False means "not missing": either registration succeeded or an unrelated error was
		// swallowed.
		return false;
	}

	/**
	 * Opens "/vip" using the standard flag, target and extra-params handling.
	 */
	public static void openVip(Context ctx, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/vip")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/vip")
		;
		if(showSafeDialog){
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/home" with extra "32". It checks SupportChecker.isVersionSupported(ctx, 7000) as
	 * well as launchability, and either failure yields -9.
	 */
	public static void openHome(Context ctx, String version, ActionCallback callback,
			Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/home")) {
			respondError(callback);
			return;
		}
		
		if(!SupportChecker.isVersionSupported(ctx, 7000)) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/home")
		.setExtra("32")
		;
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Same checks as openHome, but passes extra "41" to the same "/home" path.
	 */
	public static void openHomeGroup(Context ctx, String version, ActionCallback callback,
			Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/home")) {
			respondError(callback);
			return;
		}
		
		if(!SupportChecker.isVersionSupported(ctx, 7000)) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/home")
		.setExtra("41")
		;
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/home" with extra "11". Unlike openHome and openHomeGroup it skips the
	 * isVersionSupported(ctx, 7000) check.
	 */
	public static void openHomeCategory(Context ctx, String version, ActionCallback callback,
			Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/home")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/home")
		.setExtra("11")
		;
		if (!TextUtils.isEmpty(version)) {
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Opens "/coin/ticket" using the standard flag, target and extra-params handling.
	 */
	public static void openCoinTicket(Context ctx, boolean showSafeDialog, String version,
			ActionCallback callback, Map<String, Object> extendingParams) {
		if(!AppJumper.canLaunchAction(ctx, "gc", "/coin/ticket")) {
			respondError(callback);
			return;
		}
		
		AppJumper.Builder builder = AppJumper.builder();
		builder
		.setContext(ctx)
		.setCallback(callback)
		.setSource("oaps")
		.setPackageName("gc")
		.setAction("/coin/ticket")
		;
		if (showSafeDialog) {
			builder.setFlagOne();
		}
		if (!TextUtils.isEmpty(version)){
			builder.setTarget(version);
		}
		if (extendingParams != null && !extendingParams.isEmpty()) {
			builder.putAllParams(extendingParams);
		}
		builder.build().execute();
	}

	/**
	 * Runs the "/order/ib" request synchronously and returns its code and content. On the main
	 * thread it shows a toast and returns null, not a Result2, so callers must handle null.
	 */
	public static  ActionCallback.Result2 querySync(Context ctx, String version, long timeout,
			Map<String,Object> extendingParams){
		if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
			Toast.makeText(ctx, "不可在主线程中调用", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		ActionCallback.Result2 result = new ActionCallback.Result2();
		
		// Here the -9 code is returned in the Result2 instead of being delivered through a
		// callback.
		if(!AppJumper.canLaunchAction(ctx, "gc", "/order/ib")) {
			result.setCode(-9);
			return result;
		}
		
		// The params are built from scratch as scheme "oaps", host "gc" and path "/order/ib", the
		// same target the launchability check just tested.
		Map<String, Object> params = new HashMap<String, Object>();
		ParamMap.wrap(params)
		.setScheme("oaps")
		.setHost("gc")
		.setPath("/order/ib")
		;
		
		AdRequestParams.create(params)
		.setTimeout(timeout);
		
		if(!TextUtils.isEmpty(version)) {
			ParamMap.wrap(params).setTarget(version);
		}
		
		// This uses HashMap.putAll after the target is set, so any extendingParams key equal to
		// one already present replaces it.
		if (extendingParams != null && !extendingParams.isEmpty()) {
			params.putAll(extendingParams);
		}
		
		// Code and content are both read from the map that launchCompat returns. Result2 receives
		// whatever ParamsHolder extracts from it.
		Map<String, Object> resultParams = AppJumper.launchCompat(ctx, params);
		result.setCode(ParamsHolder.create(resultParams).getCode());
		result.setData(ParamsHolder.create(resultParams).getContent());
		
		return result;
	}
	
	/**
	 * Sends a Result2 with code -9, the same failure code querySync returns. callback is used
	 * directly, so a null callback throws NullPointerException.
	 */
	public static void respondError(ActionCallback callback) {
		ActionCallback.Result2 result = new ActionCallback.Result2();
		result.setCode( -9);
		callback.onResponse(result);
	}
}
