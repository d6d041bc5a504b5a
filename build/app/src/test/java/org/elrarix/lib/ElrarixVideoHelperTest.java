package org.elrarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.game.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ElrarixVideoHelperTest {
  private static final String URL = "https://example.com/game/intro.mp4";
  // the helper's task handler holds it weakly: the runtime keeps it, as this field does
  private ElrarixVideoHelper helper;

  @Test
  public void engineCreatedWidgetPlaysItsUrlInTheGivenRect() {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(90000, 0));
    ActivityController<ElrarixActivity> controller = Robolectric.buildActivity(ElrarixActivity.class).create();
    ElrarixActivity activity = controller.get();
    new GameHandle();
    ResourceUtil.newInstance();
    ResourceUtil.getInstance().init(activity, null);
    RelativeLayout layout = new RelativeLayout(activity);
    helper = new ElrarixVideoHelper(activity, layout);

    int tag = ElrarixVideoHelper.createVideoWidget();
    ElrarixVideoHelper.setVideoUrl(tag, 1, URL);
    ElrarixVideoHelper.setVideoRect(tag, 0, 0, 320, 180);
    ElrarixVideoHelper.startVideo(tag);
    shadowOf(Looper.getMainLooper()).idle();

    ViewGroup root = (ViewGroup) layout.getChildAt(0);
    ElrarixVideoView video = root.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_view"));
    assertTrue(video.isPlaying());
    assertEquals(90000, video.getDuration());
    assertEquals(320, video.mVisibleWidth);
    assertEquals(180, root.getLayoutParams().height);
    assertEquals(View.GONE, root.findViewById(ResourceUtil.getInstance().getResourceID("runtime_cover_area_layout")).getVisibility());

    ElrarixVideoHelper.pauseVideo(tag);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(video.isPlaying());
    assertTrue(video.isPaused());

    ElrarixVideoHelper.removeVideoWidget(tag);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, layout.getChildCount());
    controller.destroy();
  }
}
