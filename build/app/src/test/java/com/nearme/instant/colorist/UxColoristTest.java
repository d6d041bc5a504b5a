package com.nearme.instant.colorist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UxColoristTest {
    @Test
    public void withoutForcedInspirationTheCardsOwnColourIsPicked() {
        assertEquals(0xFFFF0000, UxColorist.findBestColorForSpecial("#FF0000", "#00FF00", false, 0xFF000000, 0));
    }

    @Test
    public void anUnreadableColourFallsBackToTheDefault() {
        assertEquals(0xFF123456, UxColorist.findBestColorForSpecial("not a colour", null, false, 0xFF123456, 0));
    }
}
