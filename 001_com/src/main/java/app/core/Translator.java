package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates text from an index, writing to out; answers how many code points it consumed.
 */
public abstract class Translator {
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException;
}
