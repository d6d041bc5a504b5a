/*
 * Parses decimal strings into Integer, Long or Short, returning null instead of throwing. Null
 * results cover empty input, a lone sign, any non-digit character and values out of range. The int
 * and long parsers share one method: an optional leading '+' or '-', then digits added into a
 * negative running total that is checked against a limit before each multiply and subtract.
 * toIntOrNull and toShortOrNull both call parseIntOrNull, and toShortOrNull adds a range check.
 */
package app.core.v100800;

public class StringNumberConversionsKt extends StringNumberConversionsJvmKt {

    public static Integer toIntOrNull(String $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        return parseIntOrNull($receiver);
    }

    public static Long toLongOrNull(String $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        CharsKt.checkRadix(10);
        int length = $receiver.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        char first = $receiver.charAt(0);
        // limit is -Long.MAX_VALUE for positive results and Long.MIN_VALUE after a '-'. So
        // "-9223372036854775808" parses, but the same digits with no sign overflow.
        long limit = -9223372036854775807L;
        boolean isNegative;
        // Any first character below '0' must be a sign, and a lone sign has no digits, so it
        // yields null.
        if (Intrinsics.compare(first, '0') < 0) {
            if (length == 1) {
                return null;
            }
            if (first == '-') {
                limit = Long.MIN_VALUE;
                start = 1;
                isNegative = true;
            } else {
                if (first != '+') {
                    return null;
                }
                start = 1;
                isNegative = false;
            }
        } else {
            isNegative = false;
        }
        // Digits are accumulated as a negative value so that Long.MIN_VALUE fits
        long result = 0L;
        // When result first drops below this bound, the bound is replaced once by limit / 10 and
        // checked again. A drop below the recomputed bound is overflow.
        long limitBeforeMul = -256204778801521550L;
        for (; start < length; start++) {
            // Character.digit also accepts non-ASCII decimal digits, not just '0' to '9'.
            int digit = Character.digit((int) $receiver.charAt(start), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -256204778801521550L) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            long multiplied = result * 10;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
        }
        // result is never positive, so it is negated for positive input. That negation cannot
        // overflow, because limit kept result from reaching Long.MIN_VALUE without a '-'.
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }

    public static final Integer parseIntOrNull(String $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        CharsKt.checkRadix(10);
        int length = $receiver.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char first = $receiver.charAt(0);
        // -Integer.MAX_VALUE for unsigned or '+' input, replaced by Integer.MIN_VALUE after a '-'.
        int limit = -2147483647;
        int start;
        boolean isNegative;
        if (Intrinsics.compare(first, '0') < 0) {
            start = 1;
            if (length == 1) {
                return null;
            }
            if (first == '-') {
                limit = Integer.MIN_VALUE;
                isNegative = true;
            } else {
                if (first != '+') {
                    return null;
                }
                isNegative = false;
            }
        } else {
            isNegative = false;
            start = 0;
        }
        // Digits are accumulated as a negative value so that Integer.MIN_VALUE fits
        int limitBeforeMul = -59652323;
        for (; start < length; start++) {
            int digit = Character.digit((int) $receiver.charAt(start), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            int multiplied = result * 10;
            // The subtraction must not pass limit. For "2147483648", after nine digits multiplied
            // is -2147483640 and limit + 8 is -2147483639, so the result is null. With a '-',
            // limit + 8 is -2147483640, so it passes and yields -2147483648.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
        }
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static Short toShortOrNull(String $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Integer parsed = parseIntOrNull($receiver);
        Short s = null;
        if (parsed != null) {
            int value = parsed;
            // The range is -32768 to 32767. For example, "40000" parses as an int but yields null
            // here.
            if (value >= -32768 && value <= 32767) {
                s = (short) value;
            }
        }
        return s;
    }
}
