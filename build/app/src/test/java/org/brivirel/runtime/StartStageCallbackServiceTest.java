package org.brivirel.runtime;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.instant.runtime.AppLifecycleDelegator;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A bound client's idle report reaches each hook of the application once. */
@RunWith(RobolectricTestRunner.class)
public class StartStageCallbackServiceTest {

    @Test
    public void idleReportThroughTheBoundServiceReachesTheApplicationsHooks() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AtomicInteger idles = new AtomicInteger();
        List<AppLifecycleDelegator> delegators = ReflectionHelpers.getField(application, "mDelegators");
        delegators.add(new AppLifecycleDelegator(application, application) {
            @Override
            public void onAppIdle() {
                idles.incrementAndGet();
            }
        });
        Intent intent = new Intent(application, StartStageCallbackService.class);

        IBinder binder = Robolectric.buildService(StartStageCallbackService.class, intent).create().get()
                .onBind(intent);
        IStartStageCallback.Stub.asInterface(binder).onActivityAtIdle();

        assertEquals(1, idles.get());
    }
}
