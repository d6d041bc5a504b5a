/*
 * Parses a decimal float, with optional sign, fraction and exponent, from a substring in one pass
 * over its characters. Digits build up in a long mantissa while a separate decimal exponent tracks
 * the scale. The two are combined at the end through the POW10_UP and POW10_DOWN tables filled in
 * the static block. Malformed input, mantissa overflow and out-of-range magnitudes return
 * Float.NaN rather than throwing. The position field is updated during the parse, so one instance
 * must not run two parses at once.
 */
package app.core.v100800;

public final class FloatParser {
    /**
     * Entry i holds 10^i as a float for i from 0 to 38, and a positive exponent is used directly
     * as the index.
     */
    public static final float[] POW10_UP;
    /**
     * Entry i holds 10^-i for i from 0 to 38, indexed by the negated exponent.
     */
    public static final float[] POW10_DOWN;
    /**
     * Left at the next unread character after a parse, so the caller can tell where the number
     * ended; on a NaN return it marks where scanning stopped.
     */
    public int position;

    public FloatParser() {
    }

    // Parses a float from str[start, end); position is left after the last consumed character.
    public final float parseFloat(int start, int end, String str) {
        this.position = start;
        // An empty range gives NaN, with position left at start.
        if (start >= end) {
            return Float.NaN;
        }
        // A leading plus or minus is consumed here, but the sign is applied only to the final
        // result, so "-0" yields negative zero.
        char sign = str.charAt(start);
        boolean negative;
        if (sign != '+') {
            if (sign != '-') {
                negative = false;
            } else {
                negative = true;
                this.position++;
            }
        } else {
            negative = false;
            this.position++;
        }
        // digitsStart anchors decimalPos, which counts the characters from here up to the decimal
        // point.
        int digitsStart = this.position;
        long mantissa = 0L;
        int numDigits = 0;
        // During the scan, exponent counts trailing zeroes not yet folded into mantissa;
        // afterwards it becomes the power of ten that scales mantissa.
        int exponent = 0;
        // Zeroes before the first nonzero digit, whether before or after the point, never enter
        // mantissa.
        int leadingZeroes = 0;
        boolean decimalSeen = false;
        int decimalPos = 0;
        while (true) {
            int pos = this.position;
            if (pos >= end) {
                break;
            }
            char ch = str.charAt(pos);
            if (ch == '0') {
                if (numDigits == 0) {
                    leadingZeroes++;
                } else {
                    // A zero after a nonzero digit is deferred: "1200" leaves mantissa at 12 and
                    // exponent at 2, so trailing zeroes need no overflow checks.
                    exponent++;
                }
            } else if (ch >= '1' && ch <= '9') {
                // total counts significant digits including the pending zeroes, so numDigits stays
                // correct once those zeroes are folded in.
                int total = numDigits + exponent;
                // Pending zeroes are folded into the mantissa before the next digit.
                for (; exponent > 0; exponent--) {
                    if (mantissa > 922337203685477580L) {
                        return Float.NaN;
                    }
                    mantissa *= 10L;
                }
                // 922337203685477580 is Long.MAX_VALUE divided by 10, so refusing anything larger
                // keeps the multiply by 10 from overflowing; the sign check after adding the digit
                // catches the remaining wrap.
                if (mantissa > 922337203685477580L) {
                    return Float.NaN;
                }
                mantissa = mantissa * 10L + (ch - '0');
                numDigits = total + 1;
                if (mantissa < 0L) {
                    return Float.NaN;
                }
            } else {
                // Any character other than a digit or the first point ends the mantissa scan and
                // leaves position on that character.
                if (ch != '.' || decimalSeen) {
                    break;
                }
                decimalPos = this.position - digitsStart;
                decimalSeen = true;
            }
            this.position++;
        }
        // A point that was the last character consumed gives NaN: with start 0, "5." ends with
        // position 2 and decimalPos 1.
        if (decimalSeen && this.position == decimalPos + 1) {
            return Float.NaN;
        }
        // With no nonzero digit, the value is zero if at least one 0 was seen, and that counts as
        // one digit; otherwise nothing numeric was read.
        if (numDigits == 0) {
            if (leadingZeroes == 0) {
                return Float.NaN;
            }
            numDigits = 1;
        }
        // For "0.05", decimalPos is 1, leadingZeroes 2 and numDigits 1, so exponent becomes 1 - 2
        // - 1 = -2 and the result is 5 times POW10_DOWN[2].
        if (decimalSeen) {
            exponent = decimalPos - leadingZeroes - numDigits;
        }
        int pos = this.position;
        if (pos < end) {
            char ch = str.charAt(pos);
            // An e or E must be followed by a digit, or by a sign and then digits; "1e" and "1e+"
            // both give NaN.
            if (ch == 'E' || ch == 'e') {
                int next = this.position + 1;
                this.position = next;
                if (next == end) {
                    return Float.NaN;
                }
                char expSign = str.charAt(next);
                boolean expNegative;
                boolean noExponent;
                if (expSign != '+') {
                    if (expSign != '-') {
                        switch (expSign) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                expNegative = false;
                                noExponent = false;
                                break;
                            default:
                                // Not an exponent: step back onto the 'e'.
                                this.position--;
                                expNegative = false;
                                noExponent = true;
                                break;
                        }
                    } else {
                        expNegative = true;
                        this.position++;
                        noExponent = false;
                    }
                } else {
                    expNegative = false;
                    this.position++;
                    noExponent = false;
                }
                if (!noExponent) {
                    int expStart = this.position;
                    int expValue = 0;
                    while (true) {
                        int expPos = this.position;
                        if (expPos >= end) {
                            break;
                        }
                        char digit = str.charAt(expPos);
                        if (digit < '0' || digit > '9') {
                            break;
                        }
                        if (expValue > 922337203685477580L) {
                            return Float.NaN;
                        }
                        expValue = expValue * 10 + (digit - '0');
                        this.position++;
                    }
                    if (this.position == expStart) {
                        return Float.NaN;
                    }
                    // The explicit exponent is added to the one implied by the point and the
                    // deferred zeroes.
                    if (expNegative) {
                        exponent -= expValue;
                    } else {
                        exponent += expValue;
                    }
                }
            }
        }
        // For "12.5e2": mantissa is 125 and numDigits 3, and exponent is -1 from the point plus 2
        // from the exponent, giving 1; magnitude is then 4 and the result is 125 times 10, or
        // 1250.
        int magnitude = numDigits + exponent;
        // magnitude is roughly the decimal order of the value; outside the range -44 to 39 the
        // result is NaN rather than infinity or zero.
        if (magnitude <= 39 && magnitude >= -44) {
            // The long mantissa is converted to float before scaling, so digits beyond float
            // precision are rounded at this step.
            float result = mantissa;
            if (mantissa != 0L) {
                // A positive exponent is at most 38, because numDigits is at least 1 and magnitude
                // at most 39; 38 is the last index of POW10_UP.
                if (exponent > 0) {
                    result *= POW10_UP[exponent];
                } else if (exponent < 0) {
                    // Exponents below -38 are applied in two steps, first a double multiply by
                    // 1e-20 and then the table; "1e-40" multiplies by 1e-20 and then by
                    // POW10_DOWN[20].
                    if (exponent < -38) {
                        result = (float) (result * 1e-20);
                        exponent += 20;
                    }
                    result *= POW10_DOWN[-exponent];
                }
            }
            return negative ? -result : result;
        }
        return Float.NaN;
    }

    static {
        float[] up = new float[39];
        up[(char) 0] = 1.0f;
        up[(char) 1] = 10.0f;
        up[(char) 2] = 100.0f;
        up[(char) 3] = 1000.0f;
        up[(char) 4] = 10000.0f;
        up[(char) 5] = 100000.0f;
        up[(char) 6] = 1000000.0f;
        up[7] = 1.0E7f;
        up[8] = 1.0E8f;
        up[9] = 1.0E9f;
        up[10] = 1.0E10f;
        up[11] = 1.0E11f;
        up[12] = 1.0E12f;
        up[13] = 1.0E13f;
        up[14] = 1.0E14f;
        up[15] = 1.0E15f;
        up[16] = 1.0E16f;
        up[17] = 1.0E17f;
        up[18] = 1.0E18f;
        up[19] = 1.0E19f;
        up[20] = 1.0E20f;
        up[21] = 1.0E21f;
        up[22] = 1.0E22f;
        up[23] = 1.0E23f;
        up[24] = 1.0E24f;
        up[25] = 1.0E25f;
        up[26] = 1.0E26f;
        up[27] = 1.0E27f;
        up[28] = 1.0E28f;
        up[29] = 1.0E29f;
        up[30] = 1.0E30f;
        up[31] = 1.0E31f;
        up[32] = 1.0E32f;
        up[33] = 1.0E33f;
        up[34] = 1.0E34f;
        up[35] = 1.0E35f;
        up[36] = 1.0E36f;
        up[37] = 1.0E37f;
        up[38] = 1.0E38f;
        POW10_UP = up;
        float[] down = new float[39];
        down[0] = 1.0f;
        down[1] = 0.1f;
        down[2] = 0.01f;
        down[3] = 0.001f;
        down[4] = 1.0E-4f;
        down[5] = 1.0E-5f;
        down[6] = 1.0E-6f;
        down[7] = 1.0E-7f;
        down[8] = 1.0E-8f;
        down[9] = 1.0E-9f;
        down[10] = 1.0E-10f;
        down[11] = 1.0E-11f;
        down[12] = 1.0E-12f;
        down[13] = 1.0E-13f;
        down[14] = 1.0E-14f;
        down[15] = 1.0E-15f;
        down[16] = 1.0E-16f;
        down[17] = 1.0E-17f;
        down[18] = 1.0E-18f;
        down[19] = 1.0E-19f;
        down[20] = 1.0E-20f;
        down[21] = 1.0E-21f;
        down[22] = 1.0E-22f;
        down[23] = 1.0E-23f;
        down[24] = 1.0E-24f;
        down[25] = 1.0E-25f;
        down[26] = 1.0E-26f;
        down[27] = 1.0E-27f;
        down[28] = 1.0E-28f;
        down[29] = 1.0E-29f;
        down[30] = 1.0E-30f;
        down[31] = 1.0E-31f;
        down[32] = 1.0E-32f;
        down[33] = 1.0E-33f;
        down[34] = 1.0E-34f;
        down[35] = 1.0E-35f;
        down[36] = 1.0E-36f;
        down[37] = 1.0E-37f;
        down[38] = 1.0E-38f;
        POW10_DOWN = down;
    }
}
