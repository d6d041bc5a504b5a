package app.core.v100800;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressComponentTest {

    @Test
    public void aConicGradientKeepsAPlainColourAfterAFunctionColour() {
        assertArrayEquals(new String[] {"rgb(255,0,0)", "#00ff00"},
                RoundProgressComponent.splitArgs("rgb(255,0,0),#00ff00"));
    }
}
