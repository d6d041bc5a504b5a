/*
 * Adapts an NFC-B tag to the BaseNfcTransport contract: commands and the maximum length go
 * straight to the tag, and the feature name is the fixed string system.nfc.
 */
package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.NfcB;

import java.io.IOException;

public class NfcTagTransceiver extends BaseNfcTransport {
   public NfcB tag;

   public NfcTagTransceiver(NfcAdapter nfcAdapter, NfcB tag) {
      super(nfcAdapter, tag);
      this.tag = tag;
   }

   @Override
   public String getFeatureName() {
      return "system.nfc";
   }

   @Override
   public byte[] transceive(byte[] cmd) throws IOException {
      return this.tag.transceive(cmd);
   }

   @Override
   public void setTimeout(int timeout) {
   }

   @Override
   public int getMaxLength() {
      return this.tag.getMaxTransceiveLength();
   }
}
