/*
 * Parses JSON Pointer expressions such as /a/b/0 into a linked chain of segments. Each segment
 * holds its token, its numeric index when the token is a valid array index, the pointer text from
 * that segment onward, and the next segment. The chain ends in the shared ROOT node, whose tail is
 * null. matchToken and matchIndex return the next segment when the current one fits, so a caller
 * walks a document one level per match.
 */
package app.core;

import com.fasterxml.jackson.core.io.NumberInput;

public class JsonPointerPath {
    public static final JsonPointerPath ROOT = new JsonPointerPath();
    public final JsonPointerPath tail;
    public final String token;
    public final int index;
    public final String expression;

    public JsonPointerPath() {
        tail = null;
        token = "";
        index = -1;
        expression = "";
    }

    /**
     * Handles the character after a tilde: 0 becomes ~, 1 becomes /, and any other character is
     * kept with its tilde, so ~2 stays ~2.
     */
    public static void appendUnescaped(StringBuilder builder, char c) {
        if (c == '0') {
            c = '~';
        } else if (c == '1') {
            c = '/';
        } else {
            builder.append('~');
        }
        builder.append(c);
    }

    public static final int parseIndex(String s) {
        final int len = s.length();
        // Tokens longer than 10 digits cannot fit an int. A 10-digit token is checked as a long,
        // so 2147483648 gives -1 while 2147483647 passes.
        if (len == 0 || len > 10) {
            return -1;
        }
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            if (c > '9' || c < '0') {
                return -1;
            }
        }
        if (len == 10) {
            long l = NumberInput.parseLong(s);
            if (l > Integer.MAX_VALUE) {
                return -1;
            }
        }
        return NumberInput.parseInt(s);
    }

    public static JsonPointerPath parseEscapedTokens(String str, int i) {
        int len = str.length();
        StringBuilder sb = new StringBuilder(Math.max(16, len));
        // i points just past the first tilde, so this copies the plain characters between the
        // leading slash and that tilde. For /a~1b/c it copies a, unescapes 1 to /, appends b and
        // stops at the next slash, giving the token a/b.
        if (i > 2) {
            sb.append(str, 1, i - 1);
        }
        appendUnescaped(sb, str.charAt(i++));
        while (i < len) {
            char c = str.charAt(i);
            if (c == '/') {
                return new JsonPointerPath(str, sb.toString(), parseTokens(str.substring(i)));
            }
            ++i;
            // A tilde at the very end has nothing to escape and is appended as is.
            if (c == '~' && i < len) {
                appendUnescaped(sb, str.charAt(i++));
                continue;
            }
            sb.append(c);
        }
        return new JsonPointerPath(str, sb.toString(), ROOT);
    }

    public static JsonPointerPath parseTokens(String str) {
        int i = 1;
        int len = str.length();
        while (i < len) {
            char c = str.charAt(i);
            if (c == '/') {
                // The tail is parsed from a substring that starts at this slash, so for /a/b the
                // head keeps the expression /a/b and its tail keeps /b.
                return new JsonPointerPath(str, str.substring(1, i), parseTokens(str.substring(i)));
            }
            ++i;
            if (c == '~' && i < len) {
                return parseEscapedTokens(str, i);
            }
        }
        return new JsonPointerPath(str, str.substring(1), ROOT);
    }

    public static JsonPointerPath parse(String input)
        throws IllegalArgumentException
    {
        if (input == null || input.length() == 0) {
            return ROOT;
        }
        if (input.charAt(0) != '/') {
            throw new IllegalArgumentException("Invalid input: JSON Pointer expression must start with '/': "+"\""+input+"\"");
        }
        return parseTokens(input);
    }

    public static JsonPointerPath compile(String input)
    {
        return parse(input);
    }

    public JsonPointerPath(String fullString, String token, JsonPointerPath next)
    {
        expression = fullString;
        tail = next;
        this.token = token;
        // A multi-digit token with a leading zero, such as "01", is not an array index.
        index = (token.length() > 1 && token.charAt(0) == '0') ? -1 : parseIndex(token);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (!(o instanceof JsonPointerPath)) return false;
        // Equality and hashCode use only the remaining expression, so the tail of /a/b equals the
        // result of parsing /b.
        return expression.equals(((JsonPointerPath) o).expression);
    }

    public int getIndex() {
        return index;
    }

    public String getToken() {
        return token;
    }

    public JsonPointerPath matchIndex(int i) {
        // For the last real segment the returned tail is ROOT, not null; null means no match.
        if (i == index && i >= 0) return tail;
        return null;
    }

    @Override
    public int hashCode() {
        return expression.hashCode();
    }

    public JsonPointerPath matchToken(String name) {
        // ROOT has a null tail and so never matches, which means an empty pointer matches no name.
        if (tail != null && token.equals(name)) return tail;
        return null;
    }

    public boolean isLast() {
        return tail == null;
    }

    public boolean isIndex() {
        return index >= 0;
    }

    public boolean hasToken() {
        return token != null && tail != null;
    }

    public JsonPointerPath getTail() {
        return tail;
    }

    @Override
    public String toString() {
        return expression;
    }
}
