package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendProviderImplTest {

    @Test
    public void cachedRecommendationsServeUntilTheyExpire() {
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("MenuBarRecommend", new RecommendProviderImpl());
        RecommendProviderImpl provider = ProviderManager.getDefault().getProvider("MenuBarRecommend");
        List<MenubarItem> list = new ArrayList<>();
        list.add(new MenubarItem("Notes", 0, 2, false, 0, 6));
        provider.cacheMap.put("com.example.menu", list);

        provider.cacheExpireMap.put("com.example.menu", System.currentTimeMillis() + 60_000);
        assertSame(list, provider.getCachedList("com.example.menu"));

        provider.cacheExpireMap.put("com.example.menu", System.currentTimeMillis() - 1);
        assertNull(provider.getCachedList("com.example.menu"));
        assertTrue(list.isEmpty());
    }
}
