/*
 * Times plugin page loads and card views, and reports them as events to a lazily found statistics
 * service, along with card shows and gestures. Each start method stores the package, page name and
 * elapsedRealtime in pendingRecords under a fixed key. The matching end method removes that
 * record, checks that package and page match, and reports the elapsed time with start, end and
 * path fields. Every method returns quietly when no service is available, and each report receives
 * the common fields from statFieldConfig.
 */
package app.core.v100800;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.xcard.statitics.StatFieldConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginStatReporter {

	/**
	 * Holds one slot per key, so a second start before its end replaces the earlier record.
	 */
	public HashMap pendingRecords = new HashMap();

	/**
	 * Guards every read and write of pendingRecords.
	 */
	public Object recordLock = new Object();

	/**
	 * Looked up under the name "statistics". The report calls cast it to CardStore, so the
	 * registered object must be one or the cast throws.
	 */
	public StatisticsProvider statistics;

	public StatFieldConfig statFieldConfig;

	/**
	 * Repeats the lookup on each call while it is null, then keeps the first non-null service.
	 */
	public final void ensureStatistics() {
		if (statistics == null)
			statistics = (StatisticsProvider)ServiceRegistry.INSTANCE.getService("statistics");
	}

	public final void recordPageLoadStart(String s, String s1) {
		ensureStatistics();
		if (statistics == null)
			return;
		Object[] record = new Object[] {
			s, s1, Long.valueOf(SystemClock.elapsedRealtime())
		};
		synchronized (recordLock) {
			pendingRecords.put("pluginLoad", record);
		}
	}

	public final void recordCardViewStart(String s, String s1) {
		ensureStatistics();
		if (statistics == null)
			return;
		Object[] record = new Object[] {
			s, s1, Long.valueOf(SystemClock.elapsedRealtime())
		};
		synchronized (recordLock) {
			pendingRecords.put("pluginView", record);
		}
	}

	public final void recordCardViewEnd(String s, String s1, String s2) {
		ensureStatistics();
		if (statistics == null)
			return;
		long l1 = SystemClock.elapsedRealtime();
		Object[] record;
		synchronized (recordLock) {
			// The record is removed before it is validated, so a mismatched or negative-duration
			// end still uses up the pending start.
			record = (Object[])pendingRecords.remove("pluginView");
		}
		if (record == null)
		{
			Logger2.w("stat_jits", "Mismatch card view record, data is null");
			return;
		}
		String s3 = (String)record[0];
		String s4 = (String)record[1];
		if (!TextUtils.equals(s, s3) || !TextUtils.equals(s1, s4))
		{
			Logger2.w("stat_jits", (new StringBuilder()).append("Mismatch card view record, dataPkg=").append(s3).append(", dataPageName=").append(s4).append(", pkg=").append(s).append(", mPageName=").append(s1).toString());
			return;
		}
		long l = ((Long)record[2]).longValue();
		// Example: a start of 1000 ms and an end of 1250 ms report 250 as the value, with both
		// timestamps as strings.
		long l2 = l1 - l;
		if (l2 < 0L)
		{
			Logger2.w("stat_jits", (new StringBuilder()).append("Mismatch card view record, viewStart=").append(l).append(", viewEnd=").append(l1).toString());
			return;
		}
		HashMap hashmap;
		hashmap = new HashMap();
		hashmap.put("E_startTime", String.valueOf(l));
		hashmap.put("E_endTime", String.valueOf(l1));
		hashmap.put("E_card_path", s1);
		hashmap.put("exposeId", s2);
		appendCommonFields(hashmap);
		((CardStore)statistics).reportEvent(s, "2010", "1003", l2, hashmap);
	}

	/**
	 * Follows the same consume-then-validate flow as recordCardViewEnd, under its own event ids
	 * and with no exposeId.
	 */
	public final void recordPageLoadEnd(String s, String s1) {
		ensureStatistics();
		if (statistics == null)
			return;
		long l1 = SystemClock.elapsedRealtime();
		Object[] obj;
		synchronized (recordLock) {
			obj = (Object[])pendingRecords.remove("pluginLoad");
		}
		if (obj == null)
		{
			Logger2.w("stat_jits", "Mismatch page load record, data is null");
			return;
		}
		String s2 = (String)obj[0];
		String s3 = (String)obj[1];
		if (!TextUtils.equals(s, s2) || !TextUtils.equals(s1, s3))
		{
			Logger2.w("stat_jits", (new StringBuilder()).append("Mismatch page load record, dataPkg=").append(s2).append(", dataPageName=").append(s3).append(", pkg=").append(s).append(", mPageName=").append(s1).toString());
			return;
		}
		long l = ((Long)obj[2]).longValue();
		long l2 = l1 - l;
		if (l2 < 0L)
		{
			Logger2.w("stat_jits", (new StringBuilder()).append("Mismatch page load record, loadStart=").append(l).append(", loadEnd=").append(l1).toString());
			return;
		}
		HashMap hashmap;
		hashmap = new HashMap();
		hashmap.put("E_startTime", String.valueOf(l));
		hashmap.put("E_endTime", String.valueOf(l1));
		hashmap.put("E_card_path", s1);
		appendCommonFields(hashmap);
		((CardStore)statistics).reportEvent(s, "2011", "102", l2, hashmap);
	}

	public final void recordCardShow(String s, String s1, String s2, String s3, String s4)
	{
		ensureStatistics();
		if (statistics == null) {
			return;
		}
		// keep the query part short: at most 100 characters after '?'
		if (s3.contains("?")) {
			// Example: with '?' at index 10 in a 300-character URL, indices 0 to 109 are kept,
			// which is the '?' plus the 99 characters after it. s3 must be non-null.
			s3 = s3.substring(0, Math.min(s3.length(), s3.indexOf("?") + 100));
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("E_card_path", s2);
		hashMap.put("E_l_url", s3);
		if (s4 != null) {
			hashMap.put("cardData", s4);
		}
		// s goes in as the instance field, while s1 is the report's first argument.
		hashMap.put("instance", s);
		appendCommonFields(hashMap);
		((CardStore)statistics).reportEvent(s1, "2010", "1000", -1L, hashMap);
	}
	/**
	 * Sends the same field map twice, once as an event and once as a "touchMove" action.
	 */
	public final void recordOtherGestures(String s, String s1, String s2, String s3, String s4, String s5) {
		ensureStatistics();
		if (statistics == null)
			return;
		HashMap hashmap = new HashMap();
		hashmap.put("E_card_path", s1);
		hashmap.put("component", s2);
		hashmap.put("gestures", s3);
		hashmap.put("exposeId", s4);
		hashmap.put("clickId", s5);
		appendCommonFields(hashmap);
		Logger2.d("stat_jits", (new StringBuilder()).append("recordOtherGestures: ").append(s).append(s1).append(", gestures: ").append(s3).toString());
		((CardStore)statistics).reportEvent(s, "2022", "2208", -1L, hashmap);
		((CardStore)statistics).reportAction(s, s1, hashmap, "touchMove");
	}
	
	/**
	 * Stores a four-element record, with the extra s2, under its own key and replaces any earlier
	 * one.
	 */
	public final void recordPluginRender(String s, String s1, String s2) {
		ensureStatistics();
		if (statistics == null)
			return;
		Object[] record = new Object[] {
			s, s1, s2, Long.valueOf(SystemClock.elapsedRealtime())
		};
		synchronized (recordLock) {
			pendingRecords.put("pluginRender", record);
		}
	}

	public final void appendCommonFields(HashMap hashmap)
	{
		// With no config nothing is added, not even the "0" defaults.
		StatFieldConfig statfieldconfig = statFieldConfig;
		if (statfieldconfig == null)
			return;
		// Source and scene fall back to "0". The trace id's fallback is empty, so the trace id is
		// added only when set.
		putIfNotEmpty("E_source", statfieldconfig.getSourceId(), hashmap, "0");
		putIfNotEmpty("E_scene", statfieldconfig.getSceneId(), hashmap, "0");
		putIfNotEmpty("E_trace_t", statfieldconfig.getTraceId(), hashmap, "");
		final Map<String, String> map1 = statfieldconfig.getFields();
		// Example: fields {ch=x, k=""} add E_source_ch=x and skip k.
		if (map1 != null) {
			for (final String key : map1.keySet()) {
				final String value2 = map1.get(key);
				if (!TextUtils.isEmpty((CharSequence)value2)) {
					hashmap.put("E_source_" + key, value2);
				}
			}
		}
	}

	/**
	 * Puts s1 under key s, or else the fallback s2. Nothing is written when the key is empty or
	 * when both values are empty.
	 */
	public static void putIfNotEmpty(String s, String s1, HashMap hashmap, String s2)
	{
		if (TextUtils.isEmpty(s))
			return;
		if (!TextUtils.isEmpty(s1))
			hashmap.put(s, s1);
		else
			if (!TextUtils.isEmpty(s2))
				hashmap.put(s, s2);
	}

	/**
	 * Follows the same rule for a JSONObject, but the fallback is always empty, so the key is
	 * written only when s1 is non-empty.
	 */
	public static void putJsonIfNotEmpty(JSONObject jsonobject, String s, String s1)
		throws JSONException
	{
		if (TextUtils.isEmpty(s))
			return;
		if (!TextUtils.isEmpty(s1))
			jsonobject.put(s, s1);
		else
			if (!TextUtils.isEmpty(""))
				jsonobject.put(s, "");
	}
}
