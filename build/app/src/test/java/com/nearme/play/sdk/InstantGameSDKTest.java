package com.nearme.play.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's native call that comes before the SDK is initialised fails with "not init", code -1. */
@RunWith(RobolectricTestRunner.class)
public class InstantGameSDKTest {
    @Test
    public void callBeforeInitFails() {
        final String[] result = new String[1];
        InstantGameSDK.onCallFunc(RuntimeEnvironment.getApplication(), "battle.showUserInfoModal", "{\"uid\":\"fighter\"}", new NativeFuncCallback() {
            @Override
            public void onSuccess(String data) {
                result[0] = "success";
            }

            @Override
            public void onFailure(String errorMsg, int errCode) {
                result[0] = errorMsg + " " + errCode;
            }
        });
        assertEquals("not init -1", result[0]);
    }
}
