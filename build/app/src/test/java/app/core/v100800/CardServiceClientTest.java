package app.core.v100800;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardServiceClientTest {

    @Test
    public void anImageRequestWithNoCardProviderReturnsWithoutCrashing() {
        CardServiceClient client = new CardServiceClient();

        client.register("https://example.com/icon.png", new FileDescriptorCallback(0, new CardStatusTransaction("https://example.com/icon.png")));

        assertTrue(client.pending.isEmpty());
    }
}
