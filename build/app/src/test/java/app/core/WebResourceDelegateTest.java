package app.core;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebResourceDelegateTest {

    @Test
    public void aServerUrlWithoutARequestGivesNoUri() {
        assertNull(WebResourceDelegate.tryParseUri(null, WebResourceDelegate.SERVER_PREFIX + "img/a.png"));
    }
}
