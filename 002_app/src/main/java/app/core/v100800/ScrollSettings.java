/*
 * Scroll options holding an enabled flag, an offset and a damping factor.
 */
package app.core.v100800;

import java.util.ArrayList;

public final class ScrollSettings extends ScrollBase {

  public boolean enabled;

  public float offset;

  public float damping;

  public ScrollSettings() {
    this.enabled = false;
    this.damping = 0.85f;
    this.offset = 0.0f;
  }

  /**
   * Leaves the fields at Java defaults (false, 0.0f), so damping here is 0 rather than 0.85.
   */
  public ScrollSettings(ArrayList arrayList) {
    super(arrayList);
  }
}
