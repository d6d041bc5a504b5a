package com.syvonix.lib.applet.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.syvonix.lib.applet.db.entity.UsedApplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsedAppletStoreTest {

    @Test
    public void oneEntryPerAppletAndUserAndNoUserSharesTheBareId() {
        UsedAppletStore store = new UsedAppletStore(RuntimeEnvironment.getApplication(), false);
        String first = store.getKey(new UsedApplet("app1", 10L, 1, "u1"));
        // The same applet and user later, with other counts, replaces the same entry.
        assertEquals(first, store.getKey(new UsedApplet("app1", 20L, 2, "u1")));
        assertNotEquals(first, store.getKey(new UsedApplet("app1", 10L, 1, "u2")));
        assertEquals("app1", store.getKey(new UsedApplet("app1", 10L, 1, null)));
    }
}
