package com.syvonix.lib.applet.cache;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.modules.store.FinAppletType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppletStoreTest {

    private static FinApplet applet(String type, String version) {
        FinApplet applet = new FinApplet();
        applet.setId("app1");
        applet.setAppletType(type);
        applet.setVersion(version);
        return applet;
    }

    @Test
    public void eachTypeOfOneAppletIsLoadedByItsType() {
        AppletStore store = new AppletStore(RuntimeEnvironment.getApplication(), true);
        store.save(applet("release", "1.0.0"));
        store.save(applet("trial", "1.1.0"));

        assertEquals("1.1.0", store.loadByType("app1", FinAppletType.TRIAL, false).getVersion());
        assertEquals("1.0.0", store.loadByType("app1", FinAppletType.RELEASE, false).getVersion());
    }
}
