package org.brivirel.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.InitGate;

import com.baidu.sofire.ac.FH;
import com.baidu.swan.open.sofire.Sofire;
import com.baidu.ubc.UBCController;
import com.nearme.instant.baidu.SwanAppOnMainProcess;
import com.nearme.instant.baidu.SwanAppOnSwanProcess;
import com.nearme.instant.finclip.AppOnFinclipProcess;
import com.nearme.instant.finclip.AppOnMainProcess;
import com.nearme.instant.finclip.FinClipHelperInitOnMainIfNeededClosure4;
import com.nearme.instant.game.common.channel.ChannelManager;
import com.nearme.instant.quickgame.initjob.GameOnEachProcess;
import com.nearme.instant.quickgame.initjob.GameOnGameProcess;
import com.nearme.instant.runtime.AppLifecycleDelegator;
import com.platform.usercenter.BaseApp;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppProcessClient;

import org.brivirel.common.utils.ProcessUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The init jobs the swan, applet and game indexes name: each is made in its process and sets its SDK up. */
@RunWith(RobolectricTestRunner.class)
public class InitJobsTest {
    private final RuntimeApplication app = (RuntimeApplication) RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @After
    public void resetProcessNames() {
        ReflectionHelpers.setStaticField(ProcessUtils.class, "sCurrentProcessName", null);
        setGameSdkProcessName(null);
    }

    /** The game SDK keeps its process name and what it found it to be. */
    private static void setGameSdkProcessName(String processName) {
        for (String cached : new String[] {"sIsGameProcess", "sIsMainProcess", "sIsAdProcess"}) {
            ReflectionHelpers.setStaticField(com.nearme.instant.game.util.ProcessUtils.class, cached, null);
        }
        ReflectionHelpers.setStaticField(com.nearme.instant.game.util.ProcessUtils.class, "sCurrentProcessName",
                processName);
    }

    /** The job of [type] the application makes in [processName]; null when it makes none there. */
    private AppLifecycleDelegator jobIn(String processName, Class<?> type) {
        ReflectionHelpers.setStaticField(ProcessUtils.class, "sCurrentProcessName", null);
        ShadowApplication.setProcessName(processName);
        AppLifecycleDelegator job = null;
        for (AppLifecycleDelegator delegator : app.getDelegators(app, app)) {
            if (type.isInstance(delegator)) {
                assertNull(job);
                job = delegator;
            }
        }
        return job;
    }

    @Test
    public void swanMainProcessJobHandsTheSecuritySdkTheDeviceInfo() {
        assertNull(jobIn(pkg + ":swan", SwanAppOnMainProcess.class));
        AppLifecycleDelegator job = jobIn(pkg, SwanAppOnMainProcess.class);
        FH.setDeviceInfoCallback(null);

        job.onAppCreate();

        assertTrue(ReflectionHelpers.getStaticField(FH.class, "sDeviceInfoCallback") instanceof Sofire);
    }

    @Test
    public void swanProcessJobStartsTheStatistics() {
        assertNull(jobIn(pkg, SwanAppOnSwanProcess.class));
        AppLifecycleDelegator job = jobIn(pkg + ":swan", SwanAppOnSwanProcess.class);
        ReflectionHelpers.setStaticField(UBCController.class, "sInit", false);

        job.onAppCreate();

        assertTrue(ReflectionHelpers.<Boolean>getStaticField(UBCController.class, "sInit"));
        assertNotNull(UBCController.getService());
    }

    @Test
    public void startedMainProcessHasTheAppletSdkAndItsMainProcessHandler() {
        assertNull(jobIn(pkg + ":finclip", AppOnMainProcess.class));
        assertNotNull(jobIn(pkg, AppOnMainProcess.class));

        assertTrue(FinAppClient.getInitSuccess());
        assertSame(app, FinAppClient.getApplication());
        assertTrue(FinAppProcessClient.getMainProcessCallHandler() instanceof FinClipHelperInitOnMainIfNeededClosure4);
    }

    @Test
    public void appletProcessJobSetsUpTheSdkClientAlone() {
        assertNull(jobIn(pkg, AppOnFinclipProcess.class));
        AppLifecycleDelegator job = jobIn(pkg + ":finclip", AppOnFinclipProcess.class);
        ReflectionHelpers.setStaticField(FinAppClient.class, "initSuccess", false);
        FinAppProcessClient.setMainProcessCallHandler(null);

        job.onAppCreate();

        assertTrue(FinAppClient.getInitSuccess());
        assertNotNull(FinAppClient.getAppletApiManager());
        assertNull(FinAppProcessClient.getMainProcessCallHandler());
    }

    @Test
    public void gameJobOfEveryProcessSetsUpTheGameSdkEnvironment() {
        assertNotNull(jobIn(pkg, GameOnEachProcess.class));
        AppLifecycleDelegator job = jobIn(pkg + ":Launcher1", GameOnEachProcess.class);
        ChannelManager.setChannel(null);

        job.onAppAttachBaseContext();

        assertEquals(pkg, ChannelManager.getChannel());
    }

    @Test
    public void gameProcessJobRunsTheGameProcessInit() {
        assertNull(jobIn(pkg, GameOnGameProcess.class));
        AppLifecycleDelegator job = jobIn(pkg + ":game0", GameOnGameProcess.class);
        setGameSdkProcessName(pkg + ":game0");
        ReflectionHelpers.setField(InitGate.getInstance(), "initialized", false);
        BaseApp.mContext = null;

        job.onAppCreate();

        assertSame(app, BaseApp.mContext);
        assertTrue(InitGate.getInstance().isInitialized());
    }
}
