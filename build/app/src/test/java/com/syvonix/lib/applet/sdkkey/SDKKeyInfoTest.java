package com.syvonix.lib.applet.sdkkey;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKKeyInfoTest {

    /** The SDK key is read only through the core's hidden keys: without them no key, not even one in the decoded form, passes. */
    @Test
    public void anSdkKeyThatTheCoreCannotDecodeGivesNoKeyInfo() {
        assertNull(SDKKeyInfo.Companion.getOrDecodeSdkKeyInfo("3&com.app&2&1&2&1"));
        assertNull(SDKKeyInfo.Companion.getOrDecodeSdkKeyInfo(" "));
    }
}
