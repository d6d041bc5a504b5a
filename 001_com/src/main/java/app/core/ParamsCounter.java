/*
 * Gives typed access to the package, channel package, type and source type entries of a
 * string-keyed parameter map. Each getter turns a missing key into a default, and each setter
 * returns the result of set cast to this type so that calls can be chained.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class ParamsCounter extends ParamMap2 {
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_UPDATE = 1;

	public static final String TYPE_KEY = "type";

	public static ParamsCounter of(Map<String, Object> map) {
		return new ParamsCounter(map);
	}

	public ParamsCounter(Map<String, Object> params) {
		super(params);
	}

	public String getChPkg() {
		try {
			// A value stored under this key that is not a String throws ClassCastException instead
			// of falling back to the default.
			return (String) getValue("chpkg");
		} catch (NotContainsKeyException e) {
			// A missing key yields an empty string instead of an exception.
			return "";
		}
	}

	public ParamsCounter setChPkg(String pkg) {
		return (ParamsCounter) set("chpkg", pkg);
	}

	public String getPkg() {
		try {
			return (String) getValue("pkg");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public ParamsCounter setPkg(String pkg) {
		return (ParamsCounter) set("pkg", pkg);
	}

	public int getType() {
		try {
			return getInt(TYPE_KEY);
		} catch (NotContainsKeyException e) {
			// -1 marks a missing type, which is distinct from TYPE_DEFAULT 0 and TYPE_UPDATE 1.
			return -1;
		}
	}

	public ParamsCounter setType(int type) {
		return (ParamsCounter) set(TYPE_KEY, type);
	}

	public ParamsCounter setSourceType(int sourceType) {
		return (ParamsCounter) set("sourceType", sourceType);
	}
}
