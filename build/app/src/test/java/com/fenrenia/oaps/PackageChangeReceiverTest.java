package com.fenrenia.oaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import app.core.DownloadInfo;
import app.core.DownloadTaskManager;

import com.fenrenia.oaps.api.download.DownloadStatus;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

  private static DownloadInfo record(String pkg, DownloadStatus status) {
    DownloadInfo info = new DownloadInfo();
    info.setPkgName(pkg);
    info.setStatus(status.index());
    DownloadTaskManager.getInstance().put(pkg, info);
    return info;
  }

  @Test
  public void anAddedPackageMarksItsInstallingDownloadInstalled() {
    Application app = RuntimeEnvironment.getApplication();
    record("com.example.game", DownloadStatus.INSTALLING);
    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED); // as DownloadApi registers it
    filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
    filter.addDataScheme("package");
    app.registerReceiver(new PackageChangeReceiver(), filter);

    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(DownloadStatus.INSTALLED.index(),
        DownloadTaskManager.getInstance().get("com.example.game").getStatus());
  }

  @Test
  public void aDownloadWithoutProgressFor30SecondsFails() {
    record("com.example.slow", DownloadStatus.STARTED);
    Looper watchdog = DownloadTaskManager.getInstance().getHandler().getLooper();

    shadowOf(watchdog).idleFor(Duration.ofSeconds(29));
    assertEquals(DownloadStatus.STARTED.index(), DownloadTaskManager.getInstance().get("com.example.slow").getStatus());
    shadowOf(watchdog).idleFor(Duration.ofSeconds(1));

    DownloadInfo failed = DownloadTaskManager.getInstance().get("com.example.slow");
    assertEquals(DownloadStatus.FAILED.index(), failed.getStatus());
    assertEquals(-10004, failed.getErrorCode());
  }
}
