package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nearme.common.util.AppUtil;

import org.brivirel.features.BridgeCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtaManagerTest {
    @Test
    public void workRunsOnlyOnceTheConsentIsRecorded() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        CountDownLatch before = new CountDownLatch(1);
        CtaManager.getInstance().execute(before::countDown);
        assertFalse(before.await(300, TimeUnit.MILLISECONDS));

        AppPrefs.markCtaPass();
        CountDownLatch after = new CountDownLatch(1);
        CtaManager.getInstance().execute(after::countDown);
        assertTrue(after.await(30, TimeUnit.SECONDS));
    }
}
