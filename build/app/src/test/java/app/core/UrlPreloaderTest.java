package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlPreloaderTest {

    @Test
    public void failsAPreloadOfALinkWithoutAQuickAppPackage() {
        List<String> answers = new ArrayList<>();

        UrlPreloader.getInstance().preload("https://example.com/page", (code, msg) -> answers.add(code + " " + msg));

        assertEquals(1, answers.size());
        assertEquals("2 invalid url", answers.get(0));
    }
}
