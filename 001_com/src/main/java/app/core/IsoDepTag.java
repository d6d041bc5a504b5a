package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * ISO-DEP transport of the NFC feature, as the NfcB and NfcV ones: raw bytes go straight to the tag.
 */
public class IsoDepTag extends BaseNfcTransport {
    public IsoDep tag;

    public IsoDepTag(NfcAdapter adapter, IsoDep tag) {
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
