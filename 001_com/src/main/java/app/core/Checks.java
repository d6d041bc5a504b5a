package app.core;

/** Argument checks that throw when a caller breaks them. */
public class Checks {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("empty string");
        }
    }

    public static void checkNull(Object value) {
        if (value != null) {
            throw new IllegalArgumentException("expected null: " + value);
        }
    }

    /** Throws when {@code left operator right} holds, e.g. checkRelation(2, "!=", 3) throws. */
    public static void checkRelation(int left, String operator, int right) {
        boolean holds;
        switch (operator) {
            case "==":
                holds = left == right;
                break;
            case "!=":
                holds = left != right;
                break;
            case "<":
                holds = left < right;
                break;
            case "<=":
                holds = left <= right;
                break;
            case ">":
                holds = left > right;
                break;
            case ">=":
                holds = left >= right;
                break;
            default:
                throw new IllegalArgumentException("unknown operator " + operator);
        }
        if (holds) {
            throw new IllegalArgumentException(left + " " + operator + " " + right);
        }
    }
}
