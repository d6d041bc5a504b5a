package com.platform.oms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The OMS web page that a dialog's link opens: declared, it shows the link and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class LoadingWebActivityTest {

  @Test
  public void linkOpensInTheWebPageWhichClosesOnBack() {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, LoadingWebActivity.class);
    intent.putExtra("extra_url", "http://localhost/oms/help?onBackRefresh=true");
    assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

    LoadingWebActivity activity = Robolectric.buildActivity(LoadingWebActivity.class, intent).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    assertEquals("http://localhost/oms/help?onBackRefresh=true", activity.getLoadUrl());
    assertTrue(activity.mPageWebFragment instanceof LoadingWebActivity.CommonWebFragment);

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void webPageIsTheRootScreenNotABackStackEntry() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingWebActivity.class)
        .putExtra("extra_url", "http://localhost/oms/help");
    LoadingWebActivity activity = Robolectric.buildActivity(LoadingWebActivity.class, intent).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.mPageWebFragment.isAdded());
    assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
  }

  @Test
  public void backWithAKeywordThatNoPageMatchesClosesThePage() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingWebActivity.class)
        .putExtra("extra_url", "http://localhost/oms/help")
        .putExtra("back_to_keyword", "elsewhere");
    LoadingWebActivity activity = Robolectric.buildActivity(LoadingWebActivity.class, intent).setup().get();

    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
