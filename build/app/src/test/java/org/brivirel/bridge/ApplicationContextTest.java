package org.brivirel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationContextTest {

  @Test
  public void internalUrisMapToTheAppsAreasAndBack() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ApplicationContext app = new ApplicationContext(context, "com.example.files");

    File file = app.getUnderlyingFile("internal://files/notes/a.txt");
    File temp = app.createTempFile("pic", "png");
    File packaged = app.getUnderlyingFile("/common/logo.png");

    assertEquals(new File(context.getFilesDir(), "app/com.example.files/files/notes/a.txt")
        .getCanonicalPath(), file.getCanonicalPath());
    assertEquals("internal://files/notes/a.txt", app.getInternalUri(file));
    assertEquals("internal://tmp/" + temp.getName(), app.getInternalUri(temp));
    assertEquals(new File(context.getFilesDir(), "resource/com.example.files/common/logo.png")
        .getCanonicalPath(), packaged.getCanonicalPath());
    assertEquals("/common/logo.png", app.getInternalUri(packaged));
  }

  @Test
  public void urisOutsideTheAppsAreasGiveNothing() {
    ApplicationContext app =
        new ApplicationContext(RuntimeEnvironment.getApplication(), "com.example.files");

    assertNull(app.getUnderlyingUri("internal://files/../../../com.example.other/files/a"));
    assertNull(app.getUnderlyingUri("internal://secret/a.txt"));
    assertNull(app.getUnderlyingUri("https://example.com/a.txt"));
    assertNull(app.getInternalUri(new File("/etc/hosts")));
  }
}
