package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumericEntityEscaperTest {

    @Test
    public void belowEscapesTheLowCodePointsAndAboveTheHighOnes() {
        assertEquals("a&#1;b", NumericEntityEscaper.below(32).translate("a\u0001b"));
        assertEquals("caf&#233;", NumericEntityEscaper.above(126).translate("caf\u00e9"));
    }
}
