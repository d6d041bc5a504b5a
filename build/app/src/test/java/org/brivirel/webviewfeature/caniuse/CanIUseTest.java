package org.brivirel.webviewfeature.caniuse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanIUseTest {
    private BridgeCall page;
    private AbstractExtension feature;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.caniuse");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(CanIUse.FEATURE_NAME);
    }

    private Object canIUse(String schema) {
        return feature.invoke(page.request(CanIUse.FEATURE_NAME, CanIUse.ACTION_CAN_I_USE,
                "{\"schema\":\"" + schema + "\"}")).getContent();
    }

    @Test
    public void anOfferedActionAndItsParameterCanBeUsed() {
        assertEquals(true, canIUse("setVolumeMediaValue"));
        assertEquals(true, canIUse("setVolumeMediaValue.object.value"));
    }

    @Test
    public void whatNoFeatureOrComponentDeclaresCannotBeUsed() {
        assertEquals(false, canIUse("setVolumeMediaValue.object.level"));
        assertEquals(false, canIUse("setVolumeMediaValue.success.value"));
        assertEquals(false, canIUse("noSuchAction"));
    }

    @Test
    public void componentsAreAnsweredFromTheirAttributes() {
        assertEquals(true, canIUse("n-cover-image"));
        assertEquals(true, canIUse("n-cover-image.src"));
        assertEquals(false, canIUse("n-cover-image.size"));
    }
}
