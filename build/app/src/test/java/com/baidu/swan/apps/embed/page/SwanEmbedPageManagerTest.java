package com.baidu.swan.apps.embed.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.baidu.swan.apps.core.fragment.SwanAppAboutFragment;
import com.baidu.swan.apps.core.fragment.SwanAppSettingsFragment;
import com.baidu.swan.apps.embed.SwanEmbedContainer;
import com.baidu.swan.apps.embed.SwanEmbedFrameManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanEmbedPageManagerTest {

  private final ISwanPageManager manager = new SwanEmbedContainer().getSwanPageManager();

  @After
  public void unbind() {
    SwanEmbedFrameManager.getInstance().unBindEmbedView(SwanEmbedFrameManager.getInstance().getEmbedView());
  }

  @Test
  public void aPushedPageIsTheEmbedViewsTopPage() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SwanAppEmbedView view = new SwanAppEmbedView(activity);
    activity.setContentView(view);
    SwanEmbedFrameManager.getInstance().bindEmbedView(view);

    manager.createTransaction("navigateTo").pushFragment("about", null, true, false).commitNow();
    SwanAppAboutFragment about = manager.getTopFragment(SwanAppAboutFragment.class);
    assertNotNull(about);
    assertNull(manager.getTopFragment(SwanAppSettingsFragment.class));
  }

  @Test
  public void withoutAnEmbedViewNothingIsPushed() {
    assertTrue(manager.createTransaction("navigateTo") instanceof EmptyTransactBuilder);
    assertNull(manager.getTopFragment(SwanAppAboutFragment.class));
  }
}
