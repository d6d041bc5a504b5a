package org.brivirel.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.core.ConfigManager2;
import app.core.DownloadListener;
import app.core.InstallUtil;
import app.core.LaunchStatistics;
import app.core.UpdateProvider;
import app.core.UpgradeManager;

import com.heytap.upgrade.model.UpgradeInfo;
import com.nearme.common.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The platform's update check screen, opened by the update provider in front of a launch. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateActivityTest {
    @Test
    public void withNoUpgradeFoundTheHeldLaunchGoesOnThroughTheLaunchChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        ConfigManager2.INSTANCE = null;
        UpgradeManager.instance = null;
        List<String> events = new CopyOnWriteArrayList<>();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("stat") && args != null && args.length > 2) {
                        events.add(String.valueOf(args[2]));
                    }
                    return null;
                }));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.held/index"))
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        new UpdateProvider().startCheckUpdateActivity(app, launch);
        Intent check = shadowOf(app).getNextStartedActivity();

        CheckUpdateActivity activity = Robolectric.buildActivity(CheckUpdateActivity.class, check).setup().get();
        long deadline = System.currentTimeMillis() + 30000;
        while (!(events.contains("2050") && activity.isFinishing()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // the check found no upgrade (2006), the held launch was let go (2007) and the launch chain took it (2050)
        assertTrue(events.toString(), events.indexOf("2006") < events.indexOf("2007"));
        assertTrue(events.toString(), events.contains("2050"));
        assertTrue(activity.isFinishing());
        Intent relaunched = activity.mOriginIntent;
        assertEquals("hap://app/com.example.held/index", relaunched.getDataString());
        assertTrue(relaunched.getBooleanExtra(CheckUpdateActivity.EXTRA_FROM_CHECK_UPDATE_KEY, false));
        assertEquals(0, relaunched.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }

    private static File download(Application app, byte[] content, String name) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        File file = new File(app.getCacheDir(), name == null ? md5 : name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The screen's install (startInstall): no silent installer here, so the checked package goes to the system's. */
    @Test
    public void aDownloadedPackageWhoseMd5MatchesGoesToTheSystemInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = download(app, "platform package".getBytes("UTF-8"), null);

        InstallUtil.installAutomatically(app, apk);
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nearme.instant.platform.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aDownloadedPackageWhoseMd5DiffersIsDeletedAndTheDownloadFailsWith22() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        UpgradeManager.instance = null;
        AtomicInteger failure = new AtomicInteger();
        CountDownLatch failed = new CountDownLatch(1);
        UpgradeManager.getInstance(app).setListener(new DownloadListener() {
            @Override
            public void onUpdateDownloadProgress(int progress, long size) {
            }

            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloadFail(int statusCode) {
                failure.set(statusCode);
                failed.countDown();
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onPauseDownload() {
            }

            @Override
            public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
            }
        });
        File apk = download(app, "damaged package".getBytes("UTF-8"), "0123456789abcdef0123456789abcdef");

        InstallUtil.installAutomatically(app, apk);

        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(22, failure.get());
        for (int i = 0; i < 1500 && apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(apk.exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
