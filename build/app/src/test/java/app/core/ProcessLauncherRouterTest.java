package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.brivirel.features.service.wbaccount.adapter.WBWebDispatcherActivity;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessLauncherRouterTest {

    /** The Weibo sign-in redirect, in the main process (slot 0), targets that slot's copy of the dispatcher. */
    @Test
    public void weiboRedirectTargetsTheSlotCopy() {
        Context context = RuntimeEnvironment.getApplication();
        // As AppProviderManager registers it.
        ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());
        Intent intent = new Intent();

        WBWebDispatcherActivity.redirectToDispatcher(context, intent);

        assertEquals(WBWebDispatcherActivity.class.getName() + "$Launcher0", intent.getComponent().getClassName());
        assertEquals(context.getPackageName(), intent.getPackage());
    }
}
