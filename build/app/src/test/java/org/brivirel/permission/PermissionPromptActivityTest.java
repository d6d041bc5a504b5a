package org.brivirel.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import com.nearme.common.util.AppUtil;
import java.util.List;
import java.util.function.Supplier;
import org.brivirel.bridge.permission.SystemPermissionManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionPromptActivityTest {
  private static final String ANSWER = "com.example.permprompt.geolocation.get.PermissionButton";

  @Before
  public void setUp() {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    SystemPermissionManager.getDefault().releaseDialog();
  }

  private static <T> T await(Supplier<T> value) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    T result;
    while ((result = value.get()) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return result;
  }

  /** Started by the intent the card status provider sends; answers the system dialog with grantResult. */
  private Intent promptAndAnswer(int grantResult) throws InterruptedException {
    Intent intent = new Intent("com.nearme.instant.permission.PROMPT")
        .putExtra("package", "com.example.permprompt")
        .putExtra("name", "Demo")
        .putExtra("permission", Manifest.permission.CAMERA)
        .putExtra("feature", "geolocation")
        .putExtra("action", "get");
    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage("com.nearme.instant.platform");
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0);
    assertEquals(PermissionPromptActivity.class.getName(), target.activityInfo.name);
    PermissionPromptActivity activity =
        Robolectric.buildActivity(PermissionPromptActivity.class, intent).setup().get();
    assertNotNull(await(() -> shadowOf(activity).getLastRequestedPermission()));
    if (grantResult == 0) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }
    activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
        new int[] {grantResult});
    return await(() -> {
      List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
      return sent.stream().filter(i -> ANSWER.equals(i.getAction())).findFirst().orElse(null);
    });
  }

  @Test
  public void systemGrantAnswersAccepted() throws InterruptedException {
    Intent answer = promptAndAnswer(0);
    assertNotNull(answer);
    assertEquals(0, answer.getIntExtra("resultCode", -1));
  }

  @Test
  public void systemRefusalAnswersUserDenied() throws InterruptedException {
    Intent answer = promptAndAnswer(-1);
    assertNotNull(answer);
    assertEquals(200, answer.getIntExtra("resultCode", -1));
    assertEquals("User denied", answer.getStringExtra("message"));
  }

  @Test
  public void anotherScreensSystemDialogAnswersTooManyRequests() throws InterruptedException {
    SystemPermissionManager.getDefault().tryAcquireDialog();
    try {
      Intent intent = new Intent("com.nearme.instant.permission.PROMPT")
          .putExtra("package", "com.example.permprompt")
          .putExtra("permission", Manifest.permission.CAMERA)
          .putExtra("feature", "geolocation")
          .putExtra("action", "get");
      PermissionPromptActivity activity =
          Robolectric.buildActivity(PermissionPromptActivity.class, intent).setup().get();
      Intent answer = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
          .stream().filter(i -> ANSWER.equals(i.getAction())).findFirst().orElse(null));
      assertNotNull(answer);
      assertEquals("Too many request", answer.getStringExtra("message"));
      assertNull(shadowOf(activity).getLastRequestedPermission());
    } finally {
      SystemPermissionManager.getDefault().releaseDialog();
    }
  }
}
