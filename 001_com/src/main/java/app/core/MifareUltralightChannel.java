/*
 * NFC channel over a MifareUltralight tag. Length limit and timeout come straight from the tag.
 * READ (0x30) and WRITE (0xA2) commands go through transceiveTag, and any other command goes to
 * tag.transceive unchanged.
 */
package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.MifareUltralight;

import java.io.IOException;

public class MifareUltralightChannel extends BaseNfcTransport {
    public static final byte CMD_READ = (byte) 0x30;
    public static final byte CMD_WRITE = (byte) 0xA2;
    public MifareUltralight tag;

    public MifareUltralightChannel(NfcAdapter nfcAdapter, MifareUltralight tag) {
        super(nfcAdapter, tag);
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
    public byte[] transceive(byte[] cmd) throws IOException {
        // The first byte selects the route; an empty cmd throws ArrayIndexOutOfBoundsException.
        byte commandHeader = cmd[0];
        if (commandHeader == CMD_READ || commandHeader == CMD_WRITE) {
            return transceiveTag(tag, cmd, false);
        } else {
            return tag.transceive(cmd);
        }
    }

}
