package org.brivirel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstanceManagerTest {
    private static final class Player implements InstanceManager.IInstance {
        int released;

        @Override
        public void release() {
            released++;
        }

        @Override
        public String getFeatureName() {
            return "system.audio";
        }
    }

    @Test
    public void aPageGoingAwayReleasesOnlyTheInstancesItsManagerMade() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridManager page = new BridgeCall(activity, "com.example.app").hybridManager;
        HybridManager other = new BridgeCall(activity, "com.example.other").hybridManager;
        Player mine = new Player();
        Player theirs = new Player();
        JavaSerializeObject mineId = InstanceManager.getInstance().createInstance(page, mine);
        JavaSerializeObject theirsId = InstanceManager.getInstance().createInstance(other, theirs);
        int mineKey = mineId.getInt(InstanceManager.KEY_INSTANCE_ID);
        int theirsKey = theirsId.getInt(InstanceManager.KEY_INSTANCE_ID);

        page.onDestroy();

        assertEquals(1, mine.released);
        assertNull(InstanceManager.getInstance().getInstance(mineKey));
        assertEquals(0, theirs.released);
        assertSame(theirs, InstanceManager.getInstance().getInstance(theirsKey));
        InstanceManager.getInstance().removeInstance(theirsKey);
    }
}
