package org.brivirel.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;
import com.nearme.instant.quickgame.GameActivity;

import java.lang.reflect.Field;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A caller under the jump control that opens a game again within the pop interval is asked first; yes lets it open. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {
    private static final String CALLER = "com.example.caller";

    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    private static Intent nextStarted(String className) throws Exception {
        long end = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith(className)) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void anAcceptedAlertLetsTheHeldGameLaunchGoOn() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");
        MMKVUtil.getInstance().setJumpControl(
                "{\"disableLunching\":{\"lunchingSourceBlack\":\"" + CALLER + "\",\"popIntervalTime\":60}}");
        MMKVUtil.getInstance().setLastCloseTime(CALLER, System.currentTimeMillis());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.example.agame"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + CALLER));
        Robolectric.buildActivity(HapDispatcherActivity.class, link).setup();
        Intent alert = nextStarted(AlertActivity.class.getName());
        assertEquals("com.example.agame", alert.getStringExtra(AlertActivity.EXTRA_PACKAGE));
        assertEquals(CALLER, alert.getStringExtra(AlertActivity.EXTRA_CALLING_PACKAGE));

        AlertActivity screen = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        Intent game = nextStarted(GameActivity.class.getName() + "$GameLauncher");
        assertEquals("hap://game/com.example.agame", game.getDataString());
    }
}
