package app.instance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstanceMsgImplTest {

    @Test
    public void afterDeInitCallsAreRefusedUntilInitAgain() {
        InstanceMsgImpl messages = new InstanceMsgImpl();
        messages.init();
        messages.deInit();

        assertEquals(-1, messages.setDataProducerId("producer-1"));
    }
}
