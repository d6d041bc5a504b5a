package com.ixtavio.cmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdUtilsTest {

    @Test
    public void theAdvertisingIdAndItsStateAreReadWithoutAnIdService() {
        Context context = RuntimeEnvironment.getApplication();
        // No advertising id service answers here: the id is empty and not opted out.
        assertEquals("", IdUtils.getGoogleId(context));
        assertTrue(IdUtils.checkGoogleIdEnable(context));
    }
}
