package com.baidu.swan.apps.embed.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.annotation.NonNull;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanAppEmbedPageTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> calls = new ArrayList<>();

  private final SwanAppBaseFragment page = new SwanAppBaseFragment() {
    @Override
    public void onStart() {
      calls.add("start");
    }

    @Override
    public void onResume() {
      calls.add("resume");
    }

    @Override
    public void onPause() {
      calls.add("pause");
    }

    @Override
    public void onStop() {
      calls.add("stop");
    }

    @Override
    public void onDetach() {
      calls.add("detach");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      calls.add("permissions " + requestCode + " " + grantResults[0]);
    }
  };

  @Test
  public void anEmbeddedPageHandsEachLifecycleStepOnOnceAndOnlyWhileAttached() {
    ISwanPageContainer container = SwanAppPageFactory.buildPageContainer(page, PageContainerType.EMBED);

    container.onResume();
    container.onAttach(activity);
    container.onStart();
    container.onStart();
    container.onResume();
    container.onResume();
    container.onPause();
    container.onPause();
    container.onStop();
    container.setTargetPage(page, 7);
    container.onDetach();
    container.onResume();

    assertEquals(PageContainerType.EMBED, container.getType());
    assertEquals("[start, resume, pause, stop, detach]", calls.toString());
    assertTrue(container.isPageDetached());
    assertNull(container.getTargetPage());
    assertEquals(0, container.getTargetCode());
  }

  @Test
  public void aPermissionAnswerReachesThePageWithItsOwnRequestCodeOnlyWhileAttached() {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ISwanPageContainer container = SwanAppPageFactory.buildPageContainer(page, PageContainerType.EMBED);
    container.onAttach(activity);

    container.requestPermissionsExt(new String[] {Manifest.permission.CAMERA}, 5);
    container.requestPermissionsExt(new String[] {Manifest.permission.CAMERA}, 0x10006);
    container.onDetach();
    container.requestPermissionsExt(new String[] {Manifest.permission.CAMERA}, 8);

    assertEquals("[permissions 5 0, permissions 6 0, detach]", calls.toString());
    assertFalse(container.isPageAdded());
  }
}
