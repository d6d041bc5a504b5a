package com.baidu.browser.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.baidu.browser.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdPermissionGoSettingDialogTest {

  @Test
  public void theSettingsButtonOpensThisAppsDetailsInANewTaskAndClosesTheDialog() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BdPermissionGoSettingDialog dialog = new BdPermissionGoSettingDialog(activity);
    dialog.show(activity, "Camera is needed to scan", true, d -> { });
    assertTrue(dialog.isShowing());
    assertEquals("Camera is needed to scan",
        ((TextView) dialog.findViewById(R.id.core_permission_go_setting_message)).getText().toString());

    dialog.findViewById(R.id.core_permission_go_setting_button).performClick();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    assertFalse(dialog.isShowing());
  }
}
