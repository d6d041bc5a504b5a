package app.core;

import org.minidns.dnslabel.XnLabel;

/**
 * subclass dnslabel
 *
 */
public final class LabelWrapper extends XnLabel {

    public LabelWrapper(String label) {
        super(label);
    }

    @Override
    public String getInternationalizedRepresentationInternal() {
        // Returns the label passed through TextCodecHolder.decode.
        return TextCodecHolder.decode(label);
    }
}
