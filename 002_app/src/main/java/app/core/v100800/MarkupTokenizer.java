/*
 * Scans the bytes of an AmfReader as markup tokens. skipWhitespaceAndComments moves past
 * whitespace and slash-star comments, and readName collects a run of name characters.
 * readTokenOrChar combines the two to return the next name, a single other character, or null at
 * the end. Each method advances amfReader.position by exactly what it consumed, and VOICE_PATTERN
 * matches a voice tag with a quoted name.
 */
package app.core.v100800;

import java.util.regex.Pattern;

public final class MarkupTokenizer {
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public final StringBuilder builder = new StringBuilder();
    public final AmfReader reader = new AmfReader();

    /**
     * Clears stringBuilder, then takes letters, digits, '#', '-', '.' and '_' until another byte
     * or the limit. For "ab.c{" it returns "ab.c" and skips 4.
     */
    public static String readName(AmfReader amfReader, StringBuilder stringBuilder) {
        boolean z = false;
        stringBuilder.setLength(0);
        int i = amfReader.position;
        int i2 = amfReader.limit;
        while (i < i2 && !z) {
            char b = (char) amfReader.data[i];
            if ((b < 'A' || b > 'Z') && ((b < 'a' || b > 'z') && ((b < '0' || b > '9') && b != '#' && b != '-' && b != '.' && b != '_'))) {
                z = true;
            } else {
                stringBuilder.append(b);
                i++;
            }
        }
        amfReader.skip(i - amfReader.position);
        return stringBuilder.toString();
    }

    public static String readTokenOrChar(AmfReader amfReader, StringBuilder stringBuilder) {
        skipWhitespaceAndComments(amfReader);
        if (amfReader.remaining() == 0) {
            return null;
        }
        String readName = readName(amfReader, stringBuilder);
        if (!"".equals(readName)) {
            return readName;
        }
        // Reached when the next byte is not a name character, so exactly one character is
        // consumed.
        return "" + ((char) amfReader.readChar());
    }

    public static void skipWhitespaceAndComments(AmfReader amfReader) {
        boolean z = true;
        while (amfReader.remaining() > 0 && z) {
            int i = amfReader.position;
            char b = (char) amfReader.data[i];
            if (b != '\t' && b != '\n' && b != '\f' && b != '\r' && b != ' ') {
                int i2 = amfReader.limit;
                int i3 = i + 2;
                // Bytes 47 and 42 are '/' and '*', so this checks for a comment opener that fits
                // before the limit.
                if (i3 <= i2 && amfReader.data[i] == 47 && amfReader.data[i + 1] == 42) {
                    int i4 = i3;
                    while (true) {
                        int i5 = i4 + 1;
                        // An unterminated comment consumes everything up to the limit.
                        if (i5 >= i2) {
                            i4 = i2;
                            break;
                        } else if (((char) amfReader.data[i4]) == '*' && ((char) amfReader.data[i5]) == '/') {
                            i4 += 2;
                            break;
                        } else {
                            i4 = i5;
                        }
                    }
                    amfReader.skip(i4 - amfReader.position);
                } else {
                    z = false;
                }
            } else {
                amfReader.skip(1);
            }
        }
    }
}
