/*
 * Provides static helpers for lenient integer parsing and for scanning a string forward from an
 * index.
 */
package app.core;

public final class ParseUtil {

	private ParseUtil() {
	}

	/**
	 * 尝试解析字符串为整型，解析失败后返回defaultValue
	 */
	public static int parseIntOrDefault(String s, int defaultValue) {
		try {
			// Parsing as a long lets out-of-range input clamp instead of failing. For example,
			// "3000000000" returns Integer.MAX_VALUE and "-5" returns 0. Null, non-numeric input
			// or text beyond long range falls to defaultValue.
			long i = Long.parseLong(s);
			if (i > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
			else if (i < 0) {
				return 0;
			}
			else {
				return (int) i;
			}
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 从下标为position的字符开始，不断skip，直到遇到chars中的某个字符
	 */
	public static int skipUntil(String s, int position, String chars) {
		while (position < s.length()) {
			if (chars.indexOf(s.charAt(position)) != -1) {
				break;
			}
			position++;
		}
		// Returns s.length() when no character from chars occurs at or after position.
		return position;
	}


	/**
	 * 从下标为position的字符开始，不断skip空白字符，直到遇到第一个非空白字符
	 */
	public static int skipWhitespace(String text, int position) {
		// Only spaces and tabs are skipped, so newlines stop the scan.
		final String WHITESPACE = " \t";
		while (position < text.length()) {
			if (WHITESPACE.indexOf(text.charAt(position)) == -1) {
				break;
			}
			position++;
		}
		return position;
	}

}
