package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CanvasVideoFeatureTest {
    @Test
    public void onlyTheFirstSettingCountsAndDecidesWhatIsSupported() {
        CanvasVideoFeature provider = new CanvasVideoFeature();
        assertEquals(2, provider.getSupportStatus("canvas"));
        assertEquals(0, provider.buildConfigJson().length());

        provider.setEnabledOnce(true);
        provider.setEnabledOnce(false);
        assertEquals(0, provider.getSupportStatus("video"));
        assertEquals(-1, provider.getSupportStatus("map"));
        assertEquals("{\"video\":0,\"canvas\":0}", provider.buildConfigJson().toString());
    }
}
