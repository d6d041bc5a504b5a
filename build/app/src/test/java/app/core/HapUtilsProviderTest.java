package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.UtilsProvider;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** "UtilsProvider": the freeze dialog's agree freezes the service, cancels the boot alarm and closes the apps. */
@RunWith(RobolectricTestRunner.class)
public class HapUtilsProviderTest {

    @Test
    public void agreeingToTheFreezeCancelsTheBootAlarmAndClosesTheQuickApps() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            CountDownLatch closed = new CountDownLatch(1);
            ProviderManager.getDefault().addProvider("history", Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HistoryProvider.class}, (proxy, method, args) -> {
                        if (!method.getName().equals("closeAllQuickApps")) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        closed.countDown();
                        return null;
                    }));
            // as AppProviderManager registers it
            ProviderManager.getDefault().addProvider("UtilsProvider", new HapUtilsProvider());
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            CacheCleaner.booted = false;
            CacheCleaner.scheduleBoot();
            assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setTheme(com.support.appcompat.R.style.Theme_COUI_Light); // the dialog builder needs an AppCompat theme
            ProviderManager.getDefault().<UtilsProvider>getProvider("UtilsProvider").freeze(activity);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();

            assertNull(shadowOf(alarms).getNextScheduledAlarm());
            assertFalse(CacheCleaner.booted);
            assertTrue(QuickAppServiceState.isBootDisabled());
            assertTrue(closed.await(30, TimeUnit.SECONDS));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }
}
