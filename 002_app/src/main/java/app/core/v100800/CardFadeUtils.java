/*
 * Decides whether the fade effect is on for a caller-and-page key, using remote config read from a
 * content provider. isFadeEnabled first honors a per-card enableFade flag. It refreshes the config
 * when the config is missing or older than an hour. It then applies the package, Android-version
 * and RAM checks and two comma-separated blacklists, and memoizes each answer in fadeCache.
 * fetchConfig swaps in changed values under the fadeCache lock and clears the derived caches, so
 * the next check recomputes. All of this state is static and shared by every caller.
 */
package app.core.v100800;

import android.app.ActivityManager;
import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.text.Regex;

import org.brivirel.model.CardInfo;

public final class CardFadeUtils {
	public static final CardFadeUtils INSTANCE;

	/**
	 * Maps "caller#path" keys to the Boolean fade decision. It is also the lock for config swaps
	 * and for cache reads and writes.
	 */
	public static final HashMap fadeCache = new HashMap();

	/**
	 * Null until a fetch stores a list; while null, isHostInWhiteList falls back to a fixed single
	 * entry.
	 */
	public static String hostWhiteList;

	public static String androidVersionWhiteList;

	public static String ramSizeWhiteList;

	public static String rpkBlackList;

	public static String deviceBlackList;

	/**
	 * Set when a fetch starts, not when it ends, so both freshness windows count from the start.
	 */
	public static long lastFetchTime = 0L;

	// 0: never fetched, 1: fetched, 2: fetching, 3: failed
	public static int fetchState = 0;

	public static final Uri CONFIG_URI;

	/**
	 * Memoized results of the three device checks; null means recompute.
	 */
	public static Boolean hostWhiteCached;

	public static Boolean androidVersionCached;

	public static Boolean ramSizeCached;

	/**
	 * Used when the provider gives no host list. It is empty on light products, which makes the
	 * package check fail.
	 */
	public static final String defaultHostList;

	public static void fetchConfig() {
		// a successful fetch is reused for an hour, a running one blocks refetching for a minute
		if (fetchState == 1 && System.currentTimeMillis() - lastFetchTime < 0x36ee80L
				|| fetchState == 2 && System.currentTimeMillis() - lastFetchTime < 0xea60L) {
			return;
		}
		// Marking the fetch as running before the provider call makes callers within the next
		// minute return early instead of starting a second fetch.
		fetchState = 2;
		lastFetchTime = System.currentTimeMillis();
		// Detecting the main thread only adds a log line; the fetch still runs on the calling
		// thread.
		int i2 = Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId() ? 1 : 0;
		if (i2!=0) {
			Logger2.d("CardFadeUtils", "fetchConfig on main Thread");
		}

		ContentProviderClient contentProviderClient = null;
		BaseBundle bundle;
		String str;
		String str2;
		String str3;
		String str4;
		String str5;
		try {
			// A null client or null bundle leaves every value null except the host list, which
			// then takes defaultHostList.
			contentProviderClient = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(CONFIG_URI);
			if (contentProviderClient != null) {
				bundle = contentProviderClient.call("getEnableFadeConfig", null, null);
			} else {
				bundle = null;
			}

			if (bundle != null) {
				str = bundle.getString("hostWhiteList");
			} else {
				str = null;
			}

			// These defaults apply only when the bundle exists but lacks the key: empty
			// blacklists, API level 36 and 8 GB.
			if (bundle != null) {
				str3 = bundle.getString("rpkBlackList", "");
			} else {
				str3 = null;
			}

			if (bundle != null) {
				str4 = bundle.getString("androidVersionWhiteList", "36");
			} else {
				str4 = null;
			}

			if (bundle != null) {
				str5 = bundle.getString("ramSizeWhiteList", "8");
			} else {
				str5 = null;
			}

			if (bundle != null) {
				str2 = bundle.getString("deviceBlackList", "");
			} else {
				str2 = null;
			}

			if (str == null) {
				Log.d("CardFadeUtils", "use default host list, light:" + OplusVersionUtils.isLightProduct());
				str = defaultHostList;
			}

			// When all five values match the current ones nothing changes, so cached decisions
			// survive an unchanged refetch.
			if (!TextUtils.equals(str, hostWhiteList) || !TextUtils.equals(str3, rpkBlackList) || !TextUtils.equals(str4, androidVersionWhiteList) || !TextUtils.equals(str5, ramSizeWhiteList) || !TextUtils.equals(str2, deviceBlackList)) {
				synchronized (fadeCache) {
					hostWhiteList = str;
					rpkBlackList = str3;
					androidVersionWhiteList = str4;
					ramSizeWhiteList = str5;
					deviceBlackList = str2;
					// Only TRUE decisions are evicted; entries cached as FALSE are kept across
					// config changes.
					Iterator it = fadeCache.keySet().iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						if (Checks.areEqual(fadeCache.get(key), Boolean.TRUE)) {
							Log.d("CardFadeUtils", "remove cache: " + key);
							it.remove();
						}
					}
					hostWhiteCached = null;
					androidVersionCached = null;
					ramSizeCached = null;
				}
			}
			fetchState = 1;
		} catch (Exception e) {
			// On failure the old config and caches stay in place. State 3 is neither fresh nor
			// running, so the next isFadeEnabled call retries.
			fetchState = 3;
			Logger2.e("CardFadeUtils", "Fail to fetch config: ", e);
		}finally {
			if (contentProviderClient != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					contentProviderClient.release();
				} else {
					contentProviderClient.release();
				}
			}
		}
	}

	public static boolean isFadeEnabled(String str, PageInfo2 pageInfo) {
		String path = null;
		Boolean enableFade;
		CardInfo h2;
		if (pageInfo != null && (h2 = pageInfo.cardInfo) != null) {
			enableFade = h2.getEnableFade();
		} else {
			enableFade = null;
		}
		// A per-card enableFade value wins outright and skips the config, the refresh and the
		// cache.
		if (enableFade != null) {
			return enableFade.booleanValue();
		}
		// On the async path this call goes on with whatever config is already loaded.
		if (fetchState != 1 || System.currentTimeMillis() - lastFetchTime >= 0x36ee80L) {
			if (DeviceCapabilities.shouldRunAsync()) {
				int executorType = ExecutorConfig.type;
				TaskRunnable runnable = new TaskRunnable(2);
				org.brivirel.common.executors.Executors.io().execute(runnable);
			} else {
				fetchConfig();
			}
		}
		if (pageInfo != null) {
			path = pageInfo.pageSource.getPath();
		}
		// Example: caller "a.b" with page path "/x" gives the key "a.b#/x"; with no pageInfo the
		// key is "a.b#".
		String key = str + "#" + (path == null ? "" : path);
		boolean cached;
		synchronized (fadeCache) {
			if (!fadeCache.containsKey(key)) {
				// All three device checks must pass before the blacklists are consulted. A failure
				// is cached as FALSE for this key.
				if (isHostInWhiteList() && isAndroidVersionAllowed() && isRamAllowed()) {
					String str2 = rpkBlackList;
					if (!TextUtils.isEmpty(str2)) {
						// Entries must equal the caller exactly, with no trimming, so the list "a,
						// b" does not match "b".
						for (String item : new Regex(",").split(str2, 0)) {
							if (TextUtils.equals(str, item)) {
								fadeCache.put(key, Boolean.FALSE);
								return false;
							}
						}
					}
					String str3 = deviceBlackList;
					if (!TextUtils.isEmpty(str3)) {
						String str4 = Build.MODEL;
						for (String item : new Regex(",").split(str3, 0)) {
							if (TextUtils.equals(item, str4)) {
								fadeCache.put(key, Boolean.FALSE);
								return false;
							}
						}
					}
					fadeCache.put(key, Boolean.TRUE);
					return true;
				}
				fadeCache.put(key, Boolean.FALSE);
				return false;
			}
			cached = (Boolean) fadeCache.get(key);
		}

		return cached;
	}

	public static boolean isHostInWhiteList() {
		Boolean cached = hostWhiteCached;
		if (cached != null) {
			return cached;
		}
		String str = hostWhiteList;
		if (str == null) {
			str = "com.nearme.instant.xcard.demo";
		}
		String str3 = AppContext.get().getPackageName();

		if (!TextUtils.isEmpty(str)) {
			// Example: the list "a.b,c.d" with app package "c.d" returns true. An empty list
			// returns false.
			for (String item : new Regex(",").split(str, 0)) {
				if (TextUtils.equals(str3, item)) {
					hostWhiteCached = Boolean.TRUE;
					return true;
				}
			}
		}
		hostWhiteCached = Boolean.FALSE;
		return false;
	}

	public static boolean isAndroidVersionAllowed() {
		Boolean cached = androidVersionCached;
		if (cached != null) {
			return cached;
		}
		int i;
		// A null or unparsable value falls back to level 36. For example, "34" allows SDK 34 and
		// above.
		try {
			String str = androidVersionWhiteList;
			if (str != null) {
				i = Integer.valueOf(str).intValue();
			} else {
				i = 36;
			}
		} catch (Exception ex) {
			StringHelpers.logJoined("isInAndroidWhiteList: ", ex.getMessage(), "CardFadeUtils");
			i = 36;
		}

		if (Build.VERSION.SDK_INT >= i) {
			androidVersionCached = Boolean.TRUE;
			return true;
		}
		androidVersionCached = Boolean.FALSE;
		return false;
	}

	public static boolean isRamAllowed() {
		Boolean cached = ramSizeCached;
		if (cached != null) {
			return cached;
		}
		int i;
		try {
			String str = ramSizeWhiteList;
			if (str != null) {
				i = Integer.valueOf(str).intValue();
			} else {
				i = 8;
			}
		} catch (Exception ex) {
			StringHelpers.logJoined("isInRamWhiteList: ", ex.getMessage(), "CardFadeUtils");
			i = 8;
		}


		String romVersion = DeviceIdUtil.romVersion;
		float totalMemory;
		try {
			ActivityManager systemService = (ActivityManager) AppContext.get().getSystemService("activity");
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			systemService.getMemoryInfo(memoryInfo);
			totalMemory = (float) memoryInfo.totalMem;
		} catch (Exception ex) {
			Logger2.w("DeviceUtil", "Fail to get ram size: " + ex.getMessage());
			// A failed memory read counts as 0 GB, which passes only when the threshold is 1 or
			// less.
			totalMemory = 0.0f;
		}

		// total memory in GB compared with the configured size minus one
		float f = totalMemory / 1.0E9f;
		// Example: 7.6e9 bytes is 7.6 GB, which passes the default of 8 because 7.6 >= 7.
		boolean result = f >= (float) (i - 1);
		ramSizeCached = Boolean.valueOf(result);
		return result;
	}

	static {
		CardFadeUtils cardFadeUtils = new CardFadeUtils();
		INSTANCE = cardFadeUtils;
		CONFIG_URI = Uri.parse("content://com.nearme.instant.card.status/*");
		defaultHostList = OplusVersionUtils.isLightProduct() ? "" : "com.nearme.instant.xcard.demo";
	}

	private CardFadeUtils() {}
}
