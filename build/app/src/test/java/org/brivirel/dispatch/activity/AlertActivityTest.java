package org.brivirel.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.AdPosInfo;
import app.core.AppStateManager;
import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;
import com.nearme.instant.quickgame.GameActivity;

import java.lang.reflect.Field;

import org.brivirel.LauncherActivity;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A caller under the jump control that opens a game or an app again within the pop interval is asked first; yes lets it open. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {
    private static final String CALLER = "com.example.caller";

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");
        MMKVUtil.getInstance().setJumpControl(
                "{\"disableLunching\":{\"lunchingSourceBlack\":\"" + CALLER + "\",\"popIntervalTime\":60}}");
    }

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

    /** A link from the caller, sent to the dispatcher while the caller is under the jump control: the alert it starts. */
    private static Intent alertFor(String link) throws Exception {
        Robolectric.buildActivity(HapDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + CALLER))).setup();
        return nextStarted(AlertActivity.class.getName());
    }

    private static AlertActivity answer(Intent alert, int button) {
        AlertActivity screen = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void anAcceptedAlertLetsTheHeldGameLaunchGoOn() throws Exception {
        MMKVUtil.getInstance().setLastCloseTime(CALLER, System.currentTimeMillis());
        Intent alert = alertFor("hap://game/com.example.agame");
        assertEquals("com.example.agame", alert.getStringExtra(AlertActivity.EXTRA_PACKAGE));
        assertEquals(CALLER, alert.getStringExtra(AlertActivity.EXTRA_CALLING_PACKAGE));

        answer(alert, DialogInterface.BUTTON_POSITIVE);
        Intent game = nextStarted(GameActivity.class.getName() + "$GameLauncher");
        assertEquals("hap://game/com.example.agame", game.getDataString());
    }

    @Test
    public void aRefusedLaunchIsDroppedAndTheCallerIsAskedAgainPastThePopInterval() throws Exception {
        MMKVUtil.getInstance().setLastCloseTime(CALLER, System.currentTimeMillis());
        answer(alertFor("hap://game/com.example.rgame"), DialogInterface.BUTTON_NEGATIVE);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Thread.sleep(10);
        }

        MMKVUtil.getInstance().setLastCloseTime(CALLER, 0);
        assertEquals("com.example.rgame", alertFor("hap://game/com.example.rgame").getStringExtra(AlertActivity.EXTRA_PACKAGE));
    }

    @Test
    public void anAppLinkIsAskedInTheLaunchInterceptorsAndOpenLaunchesIt() throws Exception {
        MMKVUtil.getInstance().setLastCloseTime(CALLER, System.currentTimeMillis());
        // The server's info on the app: without it PreLaunchInterceptor hands the launch on before the jump control.
        AdPosInfo info = new AdPosInfo();
        info.setPkgName("com.example.aapp");
        info.setId(7);
        info.setVId(3);
        AppStateManager.getInstance().remoteAppInfoManager.cache.put("com.example.aapp", info);

        answer(alertFor("hap://app/com.example.aapp/index"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.example.aapp", nextStarted(LauncherActivity.class.getName()).getStringExtra("EXTRA_APP"));
    }
}
