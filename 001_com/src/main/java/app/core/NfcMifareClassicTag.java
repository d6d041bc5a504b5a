/*
 * Adapts an Android MifareClassic tag to BaseNfcTransport: timeout and maximum length go straight
 * to the tag. transceive sends frames whose first byte is one of eight listed MIFARE Classic
 * command codes through the inherited transceiveTag, and all other frames directly to the tag.
 */
package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;

import java.io.IOException;

public class NfcMifareClassicTag extends BaseNfcTransport {
    public MifareClassic tag;

    public static final byte CMD_READ = 0x30;
    /**
     * Codes above 0x7F are cast to byte so they equal the signed bytes in the frame; for example,
     * 0xA0 becomes -96.
     */
    public static final byte CMD_WRITE = (byte) 0xA0;
    public static final byte CMD_AUTH_KEY_A = 0x60;
    public static final byte CMD_AUTH_KEY_B = 0x61;
    public static final byte CMD_INCREMENT = (byte) 0xC1;
    public static final byte CMD_DECREMENT = (byte) 0xC0;
    public static final byte CMD_TRANSFER = (byte) 0xC2;
    public static final byte CMD_RESTORE = (byte) 0xB0;

    public NfcMifareClassicTag(final NfcAdapter adapter, final MifareClassic tag) {
        super(adapter, tag);
        this.tag = tag;
    }

    @Override
    public String getFeatureName() {
        return "system.nfc";
    }

    @Override
    public int getMaxLength() {
        return this.tag.getMaxTransceiveLength();
    }

    @Override
    public void setTimeout(int timeout) {
        tag.setTimeout(timeout);
    }

    @Override
    public byte[] transceive(byte[] data) throws IOException {
        // An empty frame throws ArrayIndexOutOfBoundsException here, before anything is sent.
        final byte command = data[0];
        if ((command == CMD_READ) || (command == CMD_WRITE) || (command == CMD_AUTH_KEY_A)
                || (command == CMD_AUTH_KEY_B) || (command == CMD_INCREMENT)
                || (command == CMD_DECREMENT) || (command == CMD_TRANSFER) || (command == CMD_RESTORE)) {
            return transceiveTag(this.tag, data, false);
        } else {
            return this.tag.transceive(data);
        }
    }
}
