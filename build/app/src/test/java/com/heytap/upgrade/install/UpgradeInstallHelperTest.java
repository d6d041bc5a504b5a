package com.heytap.upgrade.install;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeInstallHelperTest {

    @Test
    public void anInstallTheRomCannotTakeIsReportedAsFailed() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] code = {0};

        UpgradeInstallHelper.installViaPackageManager(context, context.getPackageName(),
                new File(context.getCacheDir(), "update.apk"), new IPackageInstallObserver.Stub() {
                    @Override
                    public void packageInstalled(String packageName, int returnCode) {
                        code[0] = returnCode;
                    }
                });

        assertEquals(UpgradeInstallHelper.INSTALL_FAILED_UNKNOWN, code[0]);
    }
}
