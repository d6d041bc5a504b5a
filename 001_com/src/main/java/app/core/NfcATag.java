package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;

import java.io.IOException;

/**
 * NFC-A transport of the NFC feature, as the NfcB and NfcV ones: raw bytes go straight to the tag.
 */
public class NfcATag extends BaseNfcTransport {
    public NfcA tag;

    public NfcATag(NfcAdapter adapter, NfcA tag) {
        super(adapter, tag);
        this.tag = tag;
    }

    @Override
    public String getFeatureName() {
        return "system.nfc";
    }

    @Override
    public int getMaxLength() {
        return tag.getMaxTransceiveLength();
    }

    @Override
    public void setTimeout(int timeout) {
        tag.setTimeout(timeout);
    }

    @Override
    public byte[] transceive(byte[] data) throws IOException {
        return tag.transceive(data);
    }
}
