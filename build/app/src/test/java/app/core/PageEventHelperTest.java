package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageEventHelperTest {

    @Test
    public void aScaleOfTwoNumbersIsTheirProduct() {
        assertEquals(6f, PageEventHelper.getInstance().parseScale("2*3"), 0f);
        assertEquals(15f, PageEventHelper.getInstance().parseScale("10x1.5"), 0f);
    }
}
