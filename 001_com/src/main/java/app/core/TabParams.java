/*
 * Wraps a parameter map through ParamMap2 so a tab index can be read from the "tab" key or written
 * to it.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class TabParams extends ParamMap2 {

	public final String tabKey = "tab";

	public TabParams(Map<String, Object> params) {
		super(params);
	}

	public static TabParams fromMap(Map<String, Object> params) {
		return new TabParams(params);
	}

	public int getTabIndex() {
		try {
			// A missing key or a non-numeric value makes this return -1.
			return getInt(tabKey);
		} catch (NotContainsKeyException | NumberFormatException e) {
			return -1;
		}
	}

	public TabParams setTabIndex(int idx) {
		return (TabParams) put(tabKey, idx);
	}
}
