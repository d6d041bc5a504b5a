package org.brivirel.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.CardPackageManager;
import app.core.RecentHistoryProvider;
import app.core.StatisticsGate;

import com.nearme.instant.runtime.AppLifecycleDelegator;

import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.annotation.RunningProcess;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeApplicationTest {

    @RunningProcess(name = ":Launcher")
    private static final class LauncherHook extends AppLifecycleDelegator {
        LauncherHook(Application application) {
            super(application, application);
        }
    }

    @RunningProcess(name = ":ad")
    private static final class AdHook extends AppLifecycleDelegator {
        AdHook(Application application) {
            super(application, application);
        }
    }

    @Test
    public void startedApplicationSetsUpTheRuntimeAndOpensTheInitGate() {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof RuntimeApplication);
        assertSame(application, Runtime.getInstance().getContext());
        AtomicBoolean ran = new AtomicBoolean();
        StatisticsGate.getInstance().runWhenInitialized(() -> ran.set(true));
        assertTrue(ran.get());
    }

    @Test
    public void startedApplicationOpensTheCardStore() {
        CardPackageManager.instance = null;
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(CardPackageManager.getInstance().initialized);
    }

    @Test
    public void startedApplicationCreatesEachProviderOnceByName() {
        RuntimeEnvironment.getApplication();
        ProviderManager providers = ProviderManager.getDefault();

        assertTrue(providers.getProvider("history") instanceof RecentHistoryProvider);
        assertSame(providers.getProvider("history"), providers.getProvider("history"));
        assertNull(providers.getProvider("no such provider"));
    }

    @Test
    public void hookRunsOnlyInTheProcessItsAnnotationNames() {
        String pkg = "com.nearme.instant.platform";

        assertTrue(RuntimeApplication.runsIn(Object.class, pkg, pkg));
        assertTrue(RuntimeApplication.runsIn(Object.class, pkg, pkg + ":ad"));
        assertTrue(RuntimeApplication.runsIn(AdHook.class, pkg, pkg + ":ad"));
        assertFalse(RuntimeApplication.runsIn(AdHook.class, pkg, pkg + ":ad2"));
        assertTrue(RuntimeApplication.runsIn(LauncherHook.class, pkg, pkg + ":Launcher3"));
        assertFalse(RuntimeApplication.runsIn(LauncherHook.class, pkg, pkg));
    }
}
