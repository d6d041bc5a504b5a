package app.core;

import org.minidns.dnslabel.d;

/**
 * subclass dnslabel
 *
 */
public final class LabelWrapper extends d {

    public LabelWrapper(String label) {
        super(label);
    }

    @Override
    public String f() {
        // Returns a_5 passed through TextCodecHolder.decode.
        return TextCodecHolder.decode(a_5);
    }
}
