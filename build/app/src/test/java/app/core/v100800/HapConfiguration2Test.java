package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.res.Configuration;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HapConfiguration2Test {

  @Test
  @Config(qualifiers = "land-night")
  public void aSnapshotKeepsOnlyTheNightBitsAndACopyCarriesEveryField() {
    HapConfiguration2 config = new HapConfiguration2();
    config.locale = Locale.FRANCE;
    config.lastOrientation = Configuration.ORIENTATION_PORTRAIT;

    HapConfiguration2 copy = config.copy();

    assertEquals(Configuration.UI_MODE_NIGHT_YES, config.uiMode);
    assertEquals(config.uiMode, config.lastUiMode);
    assertEquals(Configuration.ORIENTATION_LANDSCAPE, config.orientation);
    assertNotSame(config, copy);
    assertEquals(config.toString(), copy.toString());
  }
}
