/*
 * Static guard helpers that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException when a condition fails, plus a formatter that only understands %s.
 */
package app.core.v100800;

public final class Preconditions2 {
	private Preconditions2() {}

	public static void checkArgument(boolean z, String msg) {
		if (!z) {
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Each %s takes the next argument in order, and other specifiers stay as text. Example:
	 * format("a %s b %s", 1) gives "a 1 b %s", and format("x %s", 1, 2, 3) gives "x 1 [2, 3]".
	 */
	public static String format(String template, Object... args) {
		int length = template.length();
		StringBuilder sb = new StringBuilder(args.length * 16 + length);

		int i = 0;
		int i2 = 0;
		while (i < args.length) {
			int indexOf = template.indexOf("%s", i2);
			if (indexOf == -1) {
				break;
			}
			sb.append(template.substring(i2, indexOf));
			sb.append(args[i]);

			i++;
			i2 = indexOf + 2;
		}
		sb.append(template.substring(i2));

		// arguments without a placeholder are appended in brackets
		if (i < args.length) {
			sb.append(" [");
			sb.append(args[i]);
			int i3 = i + 1;
			for (int i4 = i3; i4 < args.length; i4++) {
				sb.append(", ");
				sb.append(args[i4]);
			}
			sb.append(']');
		}

		return sb.toString();
	}

	public static void checkState(boolean z) {
		if (!z) {
			throw new IllegalStateException();
		}
	}

	/**
	 * A null message becomes the text "null" through String.valueOf.
	 */
	public static void checkNotNull(Object obj, String msg) {
		if (obj == null) {
			throw new NullPointerException(String.valueOf(msg));
		}
	}

	/**
	 * Only an explicit FALSE throws; null passes.
	 */
	public static void checkNotFalse(Boolean bool) {
		if (bool != null && !bool.booleanValue()) {
			throw new IllegalArgumentException();
		}
	}


}
