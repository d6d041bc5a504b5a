/*
 * Loads the card configuration once, when the class is initialized, and keeps it in a static
 * field. It reads hap/card.json and hap/card_setting.json from the attached app context, falling
 * back to the system app context when the content is empty. It then parses the card file and
 * applies the settings onto it.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardConfigHolder {

    public static CardConfig config;

    static {
        Context systemAppContext = AppContext.getContext();
        Context contextAfterAttach = AppContext.appContext;
        CardConfig cardConfig = null;
        try {
            String fileName = "hap/card.json";
            String assetContent = CardConfig.readAsset(contextAfterAttach, fileName);
            // The system context is used only when the attached context gave empty content and a
            // system context exists; empty content gives a null JSON object to parse.
            if (!TextUtils.isEmpty(assetContent) || systemAppContext == null) {
                fileName = assetContent;
            } else {
                fileName = CardConfig.readAsset(systemAppContext, "hap/card.json");
            }
            JSONObject json = !TextUtils.isEmpty(fileName) ? new JSONObject(fileName) : null;
            CardConfig config1 = CardConfig.parse(json);
            String settingJson = CardConfig.readAsset(contextAfterAttach, "hap/card_setting.json");
            if (TextUtils.isEmpty(settingJson) && systemAppContext != null) {
                settingJson = CardConfig.readAsset(systemAppContext, "hap/card_setting.json");
            }
            CardConfig.applySetting(config1, settingJson);
            cardConfig = config1;
        }catch (JSONException e) {
            Log.w("CardConfig", "fail to load system config: " + e);
            CardConfig config = new CardConfig();
            config.packageName = "com.nearme.instant.platform";
            config.cards = new HashMap<>();
            config.settings = new HashMap<>();
            cardConfig = config;
        }
        config = cardConfig;
    }

    private CardConfigHolder() {
    }
}
