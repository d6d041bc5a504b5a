package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignatureUtils2Test {
    @Test
    public void sha256HexKeepsTheLeadingZeroOfTheDigest() {
        assertEquals("0b918943df0962bc7a1824c0555a389347b4febdc7cf9d1254406d80ce44e3f9",
                SignatureUtils2.sha256Hex("39".getBytes()));
    }
}
