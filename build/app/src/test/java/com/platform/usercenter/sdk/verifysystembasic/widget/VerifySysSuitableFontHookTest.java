package com.platform.usercenter.sdk.verifysystembasic.widget;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A text size set in dp on a scaled view is drawn at its pixel size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class VerifySysSuitableFontHookTest {

  @Test
  public void sizeInDpOnAScaledViewIsDrawnInPixels() {
    TextView view = new TextView(RuntimeEnvironment.getApplication());
    VerifySysSuitableFontHook hook = new VerifySysSuitableFontHook();
    hook.setTextScale(view, 2);

    hook.setTextSize(view, TypedValue.COMPLEX_UNIT_DIP, 16f);

    assertEquals(32f, view.getPaint().getTextSize(), 0.01f);
  }
}
