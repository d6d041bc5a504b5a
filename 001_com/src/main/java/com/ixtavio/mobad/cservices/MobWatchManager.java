/*
 * Passes the resource-cache and video-cache watch switches straight through to the watch manager
 * fetched from BizServiceManager on each call, keeping no state of its own.
 */
package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.WatchManager;
import com.ixtavio.mobad.bservice.BizServiceManager;

public class MobWatchManager implements WatchManager {

    @Override
    public void watchResourceCache(boolean enable) {
        BizServiceManager.getWatchManager().watchResourceCache(enable);
    }


    @Override
    public void watchVideoCache(boolean enable) {
        BizServiceManager.getWatchManager().watchVideoCache(enable);
    }

}
