package com.baidu.swan.game.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.CommandType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {

  @Test
  public void aDownloadAdShowsItsTextsAnswersAClickAndHidesAfterTheConfiguredTime() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AdElementInfo ad = new AdElementInfo(new JSONObject()
        .put("title", "Tower game").put("app_name", "Tower").put("action_type", 2));
    BannerAdView banner = new BannerAdView(activity, ad, "unit-1", false);
    List<CommandType> clicks = new ArrayList<>();
    banner.setDownloadListener((type, extra) -> clicks.add(type));
    banner.changeLayoutParams(300);

    View root = banner.getConvertView();
    assertEquals(View.INVISIBLE, root.getVisibility());
    assertEquals("Tower game", ((TextView) root.findViewById(R.id.banner_title)).getText().toString());
    assertEquals("Tower", ((TextView) root.findViewById(R.id.banner_app_name)).getText().toString());
    Button act = root.findViewById(R.id.banner_ad_act);
    assertEquals(View.VISIBLE, act.getVisibility());
    assertEquals(activity.getString(R.string.swanapp_ad_download_button), act.getText().toString());
    assertEquals(View.GONE, root.findViewById(R.id.no_ad_tips).getVisibility());
    assertEquals("the default ad config shows no close button",
        View.GONE, root.findViewById(R.id.close_ad_btn).getVisibility());

    act.performClick();
    root.findViewById(R.id.banner_view).performClick();
    assertEquals(List.of(CommandType.BANNER_VIEW, CommandType.BANNER_VIEW), clicks);

    banner.show();
    assertEquals(View.VISIBLE, root.getVisibility());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("the default auto-close time is 0, so the banner hides at once",
        View.INVISIBLE, root.getVisibility());
  }

  @Test
  public void withoutAnAdOnlyTheNoAdTipShows() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BannerAdView banner = new BannerAdView(activity);
    View root = banner.getConvertView();
    assertEquals(View.VISIBLE, root.findViewById(R.id.no_ad_tips).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.banner_ad_left).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.banner_ad_act).getVisibility());
  }
}
