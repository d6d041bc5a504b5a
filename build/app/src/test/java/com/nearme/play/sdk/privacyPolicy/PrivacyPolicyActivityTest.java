package com.nearme.play.sdk.privacyPolicy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.nearme.play.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

  @Test
  public void showsTheTitleAndAgreementPassedInTheIntent() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
    intent.putExtra("privacy_title", "Privacy policy");
    intent.putExtra("content_p_user", "We keep your game data on this phone.");

    PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

    COUIToolbar toolbar = activity.findViewById(R.id.normal_bottom_sheet_toolbar);
    assertEquals("Privacy policy", String.valueOf(toolbar.getTitle()));
    TextView content = activity.findViewById(R.id.tv_content);
    assertEquals("We keep your game data on this phone.", content.getText().toString());
    float density = activity.getResources().getDisplayMetrics().density;
    assertEquals(Math.round(10 * density), content.getLineSpacingExtra(), 0.01f);
    assertEquals(activity.getResources().getColor(R.color.text_black), content.getCurrentTextColor());
  }
}
