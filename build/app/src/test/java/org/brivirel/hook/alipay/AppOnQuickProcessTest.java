package org.brivirel.hook.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.instant.runtime.AppLifecycleDelegator;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.runtime.RuntimeApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The init job QuickAppInitIndex names is made by the application in a launcher process alone. */
@RunWith(RobolectricTestRunner.class)
public class AppOnQuickProcessTest {

    @After
    public void resetProcessName() {
        ReflectionHelpers.setStaticField(ProcessUtils.class, "sCurrentProcessName", null);
    }

    private List<AppLifecycleDelegator> quickProcessJobsIn(String processName) {
        RuntimeApplication application = (RuntimeApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ProcessUtils.class, "sCurrentProcessName", null);
        ShadowApplication.setProcessName(processName);
        List<AppLifecycleDelegator> jobs = new ArrayList<>();
        for (AppLifecycleDelegator delegator : application.getDelegators(application, application)) {
            if (delegator instanceof AppOnQuickProcess) {
                jobs.add(delegator);
            }
        }
        return jobs;
    }

    @Test
    public void launcherProcessMakesTheAlipayInitJobAndTheMainProcessDoesNot() {
        Application application = RuntimeEnvironment.getApplication();
        String pkg = application.getPackageName();

        List<AppLifecycleDelegator> launcherJobs = quickProcessJobsIn(pkg + ":Launcher2");
        List<AppLifecycleDelegator> mainJobs = quickProcessJobsIn(pkg);

        assertEquals(1, launcherJobs.size());
        assertTrue(mainJobs.isEmpty());
        launcherJobs.get(0).onAppCreate();
    }
}
