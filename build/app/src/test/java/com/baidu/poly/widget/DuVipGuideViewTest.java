package com.baidu.poly.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.poly.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuVipGuideViewTest {

  @Test
  public void theGuideShowsItsMessageHidesAnEmptyButtonAndOpensTheRedirectLink() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DuVipGuideView view = new DuVipGuideView(activity);

    view.updateContent(new JSONObject()
        .put("display_msg", "Open VIP")
        .put("redirect_url", "https://vip.test/open"));

    assertEquals("Open VIP", ((TextView) view.findViewById(R.id.tv_guide_msg)).getText().toString());
    assertEquals(View.GONE, view.findViewById(R.id.tv_guide_btn).getVisibility());
    view.performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://vip.test/open", opened.getDataString());
  }

  @Test
  public void aRedirectLinkThatNoAppOpensIsIgnoredOnClick() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    shadowOf(activity.getApplication()).checkActivities(true);
    DuVipGuideView view = new DuVipGuideView(activity);
    view.updateContent(new JSONObject().put("redirect_url", "duvip://open"));

    assertTrue(view.performClick());
  }
}
