/*
 * Holds three card stores and two untyped maps; findByPath scans the values of cardInfos in
 * iteration order and returns the first CardInfo with an equal path, or null when the map or path
 * is null or nothing matches.
 */
package app.core.v100800;

import java.util.Collection;
import java.util.Map;

import org.brivirel.model.CardInfo;

public final class CardInfoHolder {
    public CardStore primaryStore;
    public CardStore tertiaryStore;
    public CardStore secondaryStore;
    public Map pathMap;
    public Map cardInfos;

    public final CardInfo findByPath(String path) {
        Map map = cardInfos;
        if (map == null || path == null) {
            return null;
        }
        for (CardInfo cardInfo : (Collection<CardInfo>) map.values()) {
            if (path.equals(cardInfo.getPath())) {
                return cardInfo;
            }
        }
        return null;
    }
}
