package com.baidu.swan.game.ad.ioc;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.swan.game.ad.ioc.impl.DefaultAdConfigImpl;
import com.baidu.swan.game.ad.ioc.impl.DefaultAdHelperImpl;
import com.baidu.swan.game.ad.ioc.impl.DefaultAdVideoPlayerImpl;
import com.baidu.swan.game.ad.ioc.interfaces.IAdConfig;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

/**
 * Swan Ad Runtime.
 *
 */
@Autowired
public class SwanAdRuntime {

    /**
     * get ad config runtime
     *
     * @return ad config runtime
     */
    @Inject(force = false)
    public static IAdConfig getAdConfig() {
        // With force = false this default can be replaced by a host-supplied IAdConfig; the
        // returned instance disables every optimization.
        return new DefaultAdConfigImpl();
    }

    /**
     * get default swan game ad runtime
     *
     * @return default swan game ad runtime
     */
    @Inject
    public static IAdHelper getSwanGameAd() {
        // Each call builds a new DefaultAdHelperImpl, so callers get no shared state between
        // calls.
        return new DefaultAdHelperImpl();
    }

    /**
     * get video player runtime
     *
     * @return video player runtime
     */
    @Inject
    public static IAdVideoPlayer getVideoPlayerRuntime() {
        // The default player's create returns null, so callers must handle a missing player.
        return new DefaultAdVideoPlayerImpl();
    }
}
