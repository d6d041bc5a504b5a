package org.brivirel.build.generator;

import static org.junit.Assert.assertEquals;

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The @Index lists name classes that this build lacks (their README list): a page's call of such
 * a feature is answered "no extension" like any unknown name, while the listed features that are
 * built are served.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexRegistryTest {

    @Test
    public void aListedFeatureWhoseClassIsNotBuiltAnswersNoExtensionWhileABuiltOneIsServed() {
        ExtensionManager manager = new ExtensionManager(null, RuntimeEnvironment.getApplication());

        Response absent = manager.invoke("system.resident", "start", "{}",
                ExtensionManager.INVALID_CALLBACK, 0, null);
        Response built = manager.invoke("system.localconnection", "unregisterCallback", "{}",
                ExtensionManager.INVALID_CALLBACK, 0, null);

        assertEquals(ExtensionManager.CODE_NO_EXTENSION, absent.getCode());
        assertEquals(Response.SUCCESS.getCode(), built.getCode());
    }
}
