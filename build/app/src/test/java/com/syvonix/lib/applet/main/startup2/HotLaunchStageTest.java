package com.syvonix.lib.applet.main.startup2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.main.pagestate.AppLaunchState;
import com.syvonix.lib.applet.main.state.StateController;

import org.junit.Test;

public class HotLaunchStageTest extends AppletApiCase {

    /** A hot start while the service is up and no page stack is built yet runs the hot page load to a launch. */
    @Test
    public void hotStartWithoutPageStackRunsToALaunch() {
        StateController states = host.appletHostValue().getFinAppletStateManager();
        assertNull(host.getPageManager());
        states.setServiceLoaded(true);
        states.startHotStart();
        assertTrue(states.getCurrentState() instanceof AppLaunchState);
    }
}
