package app.core;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemPermissionUtilTest {

    @Test
    public void withoutTheCardServiceAnUnknownCallerIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(10201, "com.example.other");
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            assertFalse(SystemPermissionUtil.isCallerAllowed(app, 10201));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }
}
