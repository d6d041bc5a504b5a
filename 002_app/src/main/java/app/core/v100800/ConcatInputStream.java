package app.core.v100800;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * Reads the given streams one after another, in array order.
 */
public final class ConcatInputStream extends SequenceInputStream {
    public ConcatInputStream(InputStream[] streams) {
        super(Collections.enumeration(Arrays.asList(streams)));
    }
}
