/*
 * Adapts an Android NfcV tag to the BaseNfcTransport contract, forwarding raw exchanges and the
 * maximum frame length to the tag itself.
 */
package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.NfcV;

import java.io.IOException;

public class NfcVTag extends BaseNfcTransport {

    public NfcV tag;

    public NfcVTag(NfcAdapter adapter, NfcV tag) {
        super(adapter, tag);
        this.tag = tag;
    }

    // NfcV offers no timeout setting, so this is a no-op.
    @Override
    public void setTimeout(int timeout) {
    }

    @Override
    public byte[] transceive(byte[] data) throws IOException {
        // Bytes pass straight through, and any IOException from the tag reaches the caller
        // unchanged.
        return tag.transceive(data);
    }

    @Override
    public int getMaxLength() {
        return tag.getMaxTransceiveLength();
    }

    @Override
    public String getFeatureName() {
        return "system.nfc";
    }
}
