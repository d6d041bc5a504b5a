package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5Util2Test {
    @Test
    public void md5HexIsLowercaseAndPadsBytesBelowSixteen() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util2.md5Hex("a"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util2.md5Hex(""));
    }
}
