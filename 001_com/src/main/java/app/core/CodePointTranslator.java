package app.core;

import java.io.IOException;
import java.io.Writer;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

/**
 * Translate the specified code point into another.
 */
public abstract class CodePointTranslator extends CharSequenceTranslator {

    @Override
    public final int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        final int codepoint = Character.codePointAt(input, index);
        final boolean consumed = translateCodePoint(codepoint, out);
        return consumed ? 1 : 0;
    }

    /**
     * Translate the specified code point into another.
     *
     * @param codepoint
     *         int character input to translate
     * @param out
     *         Writer to optionally push the translated output to
     * @return boolean as to whether translation occurred or not
     * @throws IOException
     *         if and only if the Writer produces an IOException
     */
    public abstract boolean translateCodePoint(int codepoint, Writer out) throws IOException;
}
