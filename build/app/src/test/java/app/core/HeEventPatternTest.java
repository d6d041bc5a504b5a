package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * A pre-baked haptic event is sent as 17 ints: type, time, intensity, frequency, duration, then zeros;
 * a limited selection keeps at most its size of distinct items.
 */
public class HeEventPatternTest {
    @Test
    public void dataPutsDurationAfterTheTwoParameters() {
        int[] expected = new int[17];
        expected[0] = 1; expected[1] = 20; expected[2] = 70; expected[3] = 40; expected[4] = 300;
        assertArrayEquals(expected, new HeEventPattern(1, 20, 300, 70, 40).getData());
    }

    @Test
    public void selectionKeepsAtMostItsSize() {
        LimitedSelection selection = LimitedSelection.getInstance();
        selection.clearItems();
        selection.setMaxSize(2);
        selection.addAllIfRoom(Arrays.asList("a", "a", "b", "c"));
        assertEquals(Arrays.asList("a", "b"), selection.getItems());
        assertFalse(selection.toggle("c"));
        assertTrue(selection.toggle("a"));
        assertTrue(LimitedSelection.emptinessMatches("", null));
        assertFalse(LimitedSelection.emptinessMatches("x", ""));
    }
}
