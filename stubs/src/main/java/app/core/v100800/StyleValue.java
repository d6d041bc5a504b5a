// Stand-in for the card render engine's StyleValue, one style attribute of a component (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import java.util.HashMap;
import java.util.Map;

public class StyleValue {
    /** The attribute's raw value per widget state ("normal" and the states of BaseWidget.states). */
    public final Map<String, Object> values = new HashMap<>();
}
