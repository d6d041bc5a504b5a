package app.core.v100800;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brivirel.card.api.StatisticsListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardStoreEventTest {
    @Test
    public void aStatisticsEventReachesTheListenerOnTheTrackerThreadAsGiven() throws Exception {
        CardStore store = new CardStore();
        List<Object[]> heard = new ArrayList<>();
        store.listener = new StatisticsListener() {
            @Override
            public void onClickEvent(String appId, String pageName, String text) {
            }

            @Override
            public void onStatisticsEvent(String category, String name, HashMap params, String extra) {
                synchronized (heard) {
                    heard.add(new Object[]{category, name, params, extra, Thread.currentThread().getName()});
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("E_card_path", "/card");

        store.callbackEvent("2008", "801", params, "x");

        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            synchronized (heard) {
                if (!heard.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        synchronized (heard) {
            assertEquals(1, heard.size());
            Object[] event = heard.get(0);
            assertEquals("2008", event[0]);
            assertEquals("801", event[1]);
            assertEquals(params, event[2]);
            assertEquals("x", event[3]);
            assertEquals("CardTracker", event[4]);
        }
    }
}
