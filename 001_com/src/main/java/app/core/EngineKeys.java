/*
 * String constants: three key prefixes, an array holding them in engine, data, debugger order, and
 * two lowercase mode names in a nested class.
 */
package app.core;

/**
 * Key prefixes for engine, data and debugger.
 */
public final class EngineKeys {

	public static final String ENGINE_PREFIX = "ENGINE_";
	public static final String DATA_PREFIX = "DATA_";
	public static final String DEBUGGER_PREFIX = "DEBUGGER_";

	//Keys.
	public static final String[] PREFIXES = new String[]{ENGINE_PREFIX, DATA_PREFIX, DEBUGGER_PREFIX};

	/**
	 * Mode names.
	 */
	public static final class ModeNames {
		public static final String DATA_NAME = "data";
		public static final String DEBUGGER_NAME = "debugger";
	}
}
