/*
 * Maps a URI string to a PreloadTask, returning null when nothing matches. createResponder first
 * asks LocalStatistics for a registered responder. It then tests prefixes case-insensitively in a
 * fixed order, creating some responders reflectively by class name. createPreloadResponder chooses
 * by the type parsed from the string and, for type 1, by the preload parameters map.
 */
package app.core;

import java.util.Map;

import org.brivirel.common.utils.ReflectUtilKt;
import org.brivirel.common.utils.ReflectUtils;

public class ResponderFactory implements ResponderProvider {
    @Override
    public PreloadTask createResponder(String str) {
        PreloadTask responder = LocalStatistics.getResponder(str);
        if (responder != null) {
            return responder;
        } else if (str.toLowerCase().startsWith(SchemeResponder.PREFIX)) {
            return new SchemeResponder();
        } else if (str.toLowerCase().startsWith(BaseResponder.PREFIX)) {
            return new BaseResponder();
        } else if (str.toLowerCase().startsWith("hap://game/")) {
            // These classes are resolved by name at run time, and the result is cast to
            // PreloadTask.
            return (PreloadTask) ReflectUtils.createInstance("com.nearme.instant.quickgame.responder.request.HapGameResponder");
        } else if (str.toLowerCase().startsWith("oaps://instant/game/")) {
            return (PreloadTask) ReflectUtils.createInstance("com.nearme.instant.quickgame.responder.request.OapsGameResponder");
        } else if (str.toLowerCase().startsWith("hap://applet/")) {
            return (PreloadTask) ReflectUtils.createInstance("com.nearme.instant.finclip.AppletAppResponder");
        } else {
            return null;
        }
    }

    @Override
    public PreloadTask createPreloadResponder(String str, Map<String, String> map) {
        // Type 1 yields a card or an app preload responder depending on the map. The string is
        // parsed again for the type 2 check, so it can be parsed twice.
        if (CardStatParamsHelper.parse(str).getType() == 1) {
            if (PreloadParamsUtil.isCardPreload(map)) {
                return ReflectUtilKt.tryGetInstance("org.brivirel.dispatch.responder.preload.CardPreloadResponder", null, null, null);
            } else {
                return ReflectUtilKt.tryGetInstance("org.brivirel.dispatch.responder.preload.AppPreloadResponder", null, null, null);
            }
        } else if (CardStatParamsHelper.parse(str).getType() == 2) {
            return (PreloadTask) ReflectUtils.createInstance("com.nearme.instant.quickgame.responder.preload.GamePreloadResponder");
        } else {
            return null;
        }
    }
}
