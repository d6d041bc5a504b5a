package app.runtime.shared.v100800;

import java.util.Map;

/**
 * A card action sent to the card's provider (JsonCardFrontend.sendActionToProvider): its name and parameters.
 */
public final class ProviderAction {
    public String action;
    public Map<String, String> params;
}
