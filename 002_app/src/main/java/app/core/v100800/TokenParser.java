/*
 * Base class for parsers over a fixed text, whose subclasses create tokens from a type character,
 * a span and an identifier. The static helper splits argument lists on commas.
 */
package app.core.v100800;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.core.BaseTask;

public abstract class TokenParser {
    public final String text;

    public abstract BaseTask newToken(char type, int start, int end, String identifier);

    public TokenParser(String text) {
        this.text = text;
    }

    // Splits on commas while keeping parenthesized calls such as "f(a, b)" in one piece.
    public static String[] splitArguments(String s) {
        // 40 and 41 are the character codes of '(' and ')'. Without both characters a plain split
        // is used, which keeps empty middle pieces; String.split drops only trailing empty pieces.
        if (s.indexOf(40) == -1 || s.indexOf(41) == -1) {
            return s.split(",");
        }
        // The lazy match ends at the first ')', so a nested call splits at the inner one. "x, f(a,
        // b), y" gives "x", " f(a, b)" and " y", with the surrounding spaces kept.
        Matcher matcher = Pattern.compile("(\\s*\\w*\\s*\\(.*?\\))").matcher(s);
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            if (!matcher.find()) {
                break;
            }
            if (i < matcher.start()) {
                // Empty pieces between calls are dropped.
                for (String str : s.substring(i, matcher.start()).split(",")) {
                    if (!TextUtils.isEmpty(str)) {
                        arrayList.add(str);
                    }
                }
            }
            // The matched call is kept whole, commas included, and i moves past it, so the next
            // piece starts after the call.
            arrayList.add(s.substring(matcher.start(), matcher.end()));
            i = matcher.end();
        }
        // Text after the last call is split the same way, so "f(a), b" ends with " b".
        if (i < s.length()) {
            for (String str : s.substring(i).split(",")) {
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(str);
                }
            }
        }
        String[] strArr = new String[arrayList.size()];
        arrayList.toArray(strArr);
        return strArr;
    }
}
