package app.core;

import org.brivirel.common.utils.ReflectUtils;
import org.brivirel.runtime.ProviderManager;

/**
 * The providers, map view and responders that depend on what this build holds: each provider is
 * made by class name, so a class that is not in the build leaves its name unregistered.
 */
public class LocalStatistics {

    /** Adds the provider registered under the name to the manager; names without one add nothing. */
    public static void register(String providerName, ProviderManager manager) {
        String className;
        switch (providerName) {
            case "OPPOAccountProvider":
                className = "com.nearme.instant.oppoaccount.ProxyAccountProvider";
                break;
            case "WXMiniProgramProvider":
                className = "com.nearme.instant.wxmimiprogram.DelegatingMiniProgramGateway";
                break;
            case "MenubarWxMiniLauncher":
                className = "com.nearme.instant.wxmimiprogram.MenubarWxMiniLauncher";
                break;
            case "SceneServiceProvider":
                className = "com.nearme.instant.sceneservice.SceneServiceProviderProxy";
                break;
            case "MarketBookProvider":
                className = "app.core.BookRepositoryImpl";
                break;
            case "PayProvider":
                className = "app.core.PayProviderImpl";
                break;
            case "AdProvider":
                className = "app.core.AdStatsProviderImpl";
                break;
            case "DebuggerReporterProvider":
                className = "org.brivirel.debug.report.DefaultDebuggerReporterImpl";
                break;
            default:
                return;
        }
        manager.addProvider(providerName, ReflectUtils.createInstance(className));
    }

    /** The map view made by MapProvider: takes a HybridManager (and a RenderEventCallback). */
    public static String getMapViewClass() {
        return "org.brivirel.widgets.map.baidumap.BaiduMapProxy";
    }

    /**
     * The game responders that take a hap://app/ link before the app responder does: a virtual
     * mini-game package, then a game-center or mini-game app (the order of GameLaunchInterceptor).
     */
    public static PreloadTask getResponder(String link) {
        for (PreloadTask responder : new PreloadTask[] {new HapUriVirtualPkgResponder(), new AppToGameResponder()}) {
            if (responder.match(link, null)) {
                return responder;
            }
        }
        return null;
    }
}
