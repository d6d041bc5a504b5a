package app.core.v100800;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorConfigFactoryTest {

  private final Context context = RuntimeEnvironment.getApplication();

  private static float lightness(int color) {
    float[] hsl = new float[3];
    ColorUtils.colorToHSL(color, hsl);
    return hsl[2];
  }

  @Test
  public void lightClockColourGetsDarkTextAtItsAlphaSteps() {
    int seed = 0xFFEEEEEE;
    ColorConfig config = ColorConfigFactory.fromSingleClock(context, seed, false);
    assertEquals(seed, config.cardColorAccent);
    assertEquals(seed, config.cardColorBackground);
    assertEquals(0.3f, lightness(config.cardColorPrimary), 0.01f);
    assertEquals((int) (0.9f * 0xFF), Color.alpha(config.cardColorPrimary));
    assertEquals((int) (0.54f * 0xFF), Color.alpha(config.cardColorSecondary));
    assertEquals(0, config.cardColorHue);
  }

  @Test
  public void fullImmerseAodForcesTheSeedToSixtyFivePercentLightness() {
    ColorConfig config = ColorConfigFactory.fromSingleClock(context, 0xFF202020, true);
    assertEquals(0.65f, lightness(config.cardColorAccent), 0.01f);
    assertEquals(0.2f, lightness(config.cardColorPrimary), 0.01f);
  }
}
