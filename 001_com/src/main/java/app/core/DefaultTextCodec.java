package app.core;

import java.net.IDN;

/**
 * The codec TextCodecHolder starts with: international domain names, encoded to their ASCII (punycode) form and
 * decoded back to Unicode.
 */
public class DefaultTextCodec implements StringCodec {
    @Override
    public String encode(String str) {
        return IDN.toASCII(str);
    }

    @Override
    public String decode(String encodedStr) {
        return IDN.toUnicode(encodedStr);
    }
}
