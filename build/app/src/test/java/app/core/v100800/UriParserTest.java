package app.core.v100800;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriParserTest {
    @Test
    public void splitsTheUriIntoItsParts() {
        UriInfo info = new UriParser().parse("https://user@dns.example:8443/a/b?x=1#top");
        assertEquals("https", info.scheme);
        assertEquals("user", info.userInfo);
        assertEquals("dns.example", info.host);
        assertEquals(8443, info.port);
        assertEquals(Arrays.asList("a", "b"), info.paths);
        assertEquals("x=1", info.query);
        assertEquals("top", info.fragment);
    }
}
