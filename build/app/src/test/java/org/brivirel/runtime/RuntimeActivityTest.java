package org.brivirel.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.brivirel.bridge.ApplicationContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeActivityTest {
  private Application application;

  @Before
  public void setUp() {
    application = RuntimeEnvironment.getApplication();
    Runtime.getInstance().onCreate(application);
  }

  private static String message(RuntimeActivity activity) {
    RuntimeView view = (RuntimeView) activity.getHybridView();
    return ((TextView) view.getChildAt(0)).getText().toString();
  }

  @Test
  public void hapLinkOfAnAppThatIsNotInstalledSaysSo() {
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("hap://app/com.example.absent/detail?id=7"));

    RuntimeActivity activity =
        Robolectric.buildActivity(RuntimeActivity.class, intent).setup().get();

    assertEquals("com.example.absent", activity.getPackage());
    assertEquals(application.getString(R.string.dlg_page_error_message), message(activity));
  }

  @Test
  public void installedAppOpensWithItsNameAsTitle() throws Exception {
    // HapEngine keeps one engine per package for the process, with the first test's context: a
    // package no other test opens.
    File dir = ApplicationContext.getResourceDir(application, "com.example.titled");
    assertTrue(dir.mkdirs());
    Files.write(new File(dir, "manifest.json").toPath(),
        "{\"package\":\"com.example.titled\",\"name\":\"Demo\",\"versionCode\":3}"
            .getBytes(StandardCharsets.UTF_8));
    Intent intent = new Intent(application, RuntimeActivity.class)
        .putExtra(RuntimeActivity.EXTRA_APP, "com.example.titled")
        .putExtra(RuntimeActivity.EXTRA_PATH, "/about");

    RuntimeActivity activity =
        Robolectric.buildActivity(RuntimeActivity.class, intent).setup().get();

    assertEquals("Demo", activity.getTitle().toString());
    assertEquals(application.getString(R.string.label_loading), message(activity));
    assertEquals("/about",
        ((RuntimeView) activity.getHybridView()).getRequest().getPagePath());
  }

  @Test
  public void intentWithoutAnAppClosesTheScreen() {
    RuntimeActivity activity = Robolectric.buildActivity(RuntimeActivity.class,
        new Intent(application, RuntimeActivity.class)).setup().get();

    assertTrue(activity.isFinishing());
  }
}
