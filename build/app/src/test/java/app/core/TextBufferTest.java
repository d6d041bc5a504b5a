package app.core;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class TextBufferTest {

    @Test
    public void aStoredStringIsReadAsADecimal() {
        TextBuffer buffer = new TextBuffer(null);
        buffer.emptyAndGetCurrentSegment();
        buffer.resetWithString("12.5");

        assertEquals(new BigDecimal("12.5"), buffer.toBigDecimal());
    }
}
