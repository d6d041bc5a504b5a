package app.core.v100800;

import java.util.List;
import java.util.Map;

/**
 * A card action that opens pages (JsonCardFrontend's click): the uris tried in order and their parameters.
 */
public final class RouterAction {
    public List<String> uris;
    public Map<String, String> params;
}
