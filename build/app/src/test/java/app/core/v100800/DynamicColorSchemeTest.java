package app.core.v100800;

import static org.junit.Assert.assertEquals;

import com.google.android.material.color.utilities.Hct;
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.Variant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicColorSchemeTest {

  private static final Hct SEED = Hct.fromInt(0xFF4285F4);

  @Test
  public void fidelityLowersSecondaryChromaBy32ButNotBelowHalf() {
    DynamicColorScheme scheme = new DynamicColorScheme(SEED, false, 0.0, 1);
    assertEquals(Variant.FIDELITY, scheme.variant);
    assertEquals(SEED.getChroma(), scheme.tone1.getChroma(), 1e-9);
    assertEquals(Math.max(SEED.getChroma() - 32.0, SEED.getChroma() * 0.5), scheme.tone2.getChroma(), 1e-9);
  }

  @Test
  public void unknownCodeIsContentWithAnEighthOfTheChromaForTheThirdTone() {
    DynamicColorScheme scheme = new DynamicColorScheme(SEED, true, 0.0, 9);
    assertEquals(Variant.CONTENT, scheme.variant);
    assertEquals(SEED.getHue(), scheme.tone3.getHue(), 1e-9);
    assertEquals(SEED.getChroma() / 8.0, scheme.tone3.getChroma(), 1e-9);
  }
}
