/*
 * Guards that throw IllegalArgumentException or NullPointerException when a condition or reference
 * fails, with messages built by a plain '%s' formatter. format fills placeholders left to right
 * with the args. Surplus args are appended in brackets, and surplus placeholders stay as a literal
 * %s.
 */
package app.core;

/**
 * 参数与空值检查
 */
public class Preconditions4 {
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static String format(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            // Placeholders ran out first: format("x %s", 1, 2, 3) stops here after one
            // substitution and gives "x 1 [2, 3]".
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        // With fewer args than placeholders, the rest stay literal: format("a %s b %s", 1) gives
        // "a 1 b %s".
        builder.append(template.substring(templateStart));

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    public static <T> T checkNotNullFormat(T obj, String errorMessageTemplate, Object... errorMessageArgs) {
        if (obj == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        }
        // Returning obj lets the check sit inline in an assignment.
        return obj;
    }

    public static <T> void checkNotNull(T obj, String errorMessage) {
        if (obj == null) {
            // String.valueOf turns a null message into "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }
}
