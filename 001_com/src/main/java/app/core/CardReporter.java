package app.core;

import com.nearme.play.sdk.stat.StatPositionData;
import com.nearme.play.sdk.stat.StatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quick-game card's stat events (show, exposure, refresh, click, launch), handed to
 * GameStatManager as the rest of the game side reports. The tree gives no values for the card's
 * category and event ids: each is the lower_snake of its constant's name (StatKey's convention).
 */
public final class CardReporter {

    public static final String CARD_CATEGORY = "card_category";
    public static final String CARD_SHOW = "card_show";
    public static final String CARD_EXPOSURE = "card_exposure";
    public static final String GAME_EXPOSURE = "game_exposure";
    public static final String FIRST_SHOW = "first_show";
    public static final String REFRESH_RESULT = "refresh_result";
    public static final String CARD_DESTROY = "card_destroy";
    public static final String GAME_CLICK = "game_click";
    public static final String LAUNCH_RESULT = "launch_result";

    // The page id of the data shown last; exposure is reported against it.
    private static String pageId = "";

    private CardReporter() {
    }

    public static String getPageId() {
        return pageId;
    }

    public static void reportCardShow(String showPageId) {
        pageId = showPageId;
        report(CARD_SHOW, new HashMap<>());
    }

    public static void reportCardExposure() {
        report(CARD_EXPOSURE, new HashMap<>());
    }

    /** An empty list (no data, or no page id yet) sends nothing. */
    public static void reportExposure(List<StatPositionData> exposeList) {
        if (exposeList == null || exposeList.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("opt_obj", StatUtil.convertDataV2(exposeList));
        report(GAME_EXPOSURE, map);
    }

    public static void reportFirstShow() {
        report(FIRST_SHOW, new HashMap<>());
    }

    public static void reportRefreshResult(boolean prepared) {
        Map<String, String> map = new HashMap<>();
        map.put("result", prepared ? "1" : "0");
        report(REFRESH_RESULT, map);
    }

    public static void reportDestroy() {
        report(CARD_DESTROY, new HashMap<>());
    }

    public static void reportClick(CardData card, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg_name", card.getPkgName());
        map.put("pos", String.valueOf(position));
        if (card.getGameDto() != null) {
            map.put("app_id", String.valueOf(card.getGameDto().getAppId()));
        }
        report(GAME_CLICK, map);
    }

    public static void reportLaunch(String appId, boolean success, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("result", success ? "1" : "0");
        map.put("msg", msg);
        report(LAUNCH_RESULT, map);
    }

    private static void report(String eventId, Map<String, String> map) {
        map.put("page_id", pageId);
        map.put("module_id", "120");
        GameStatManager.getInstance().reportEvent(CARD_CATEGORY, eventId, "", map);
    }
}
