package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathKtTest {

    @Test
    public void theAbsoluteValueOfATimestampKeepsItsSize() {
        assertEquals(1_700_000_000_000L, MathKtKt.abs(-1_700_000_000_000L));
    }
}
