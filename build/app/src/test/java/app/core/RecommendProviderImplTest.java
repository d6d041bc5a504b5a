package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void menuListShowsAtMostThreeRecommendationsOtherThanTheCurrentApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("history", new RecentHistoryProvider());
        ProviderManager.getDefault().addProvider("MenuBarRecommend", new RecommendProviderImpl());
        RecommendProviderImpl provider = ProviderManager.getDefault().getProvider("MenuBarRecommend");
        List<MenubarItem> cached = new ArrayList<>();
        for (String pkg : new String[]{"com.example.a", "com.example.current", "com.example.c", "com.example.d", "com.example.e"}) {
            MenubarItem item = new MenubarItem(pkg, 0, 2, false, 0, 6);
            item.setPkgName(pkg);
            cached.add(item);
        }
        provider.cacheMap.put("com.example.current", cached);
        provider.cacheExpireMap.put("com.example.current", System.currentTimeMillis() + 60_000);

        List<String> shown = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        provider.loadRecommendList("com.example.current", items -> {
            for (MenubarItem item : items) {
                shown.add(item.getPkgName());
            }
            done.countDown();
        });
        done.await(30, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("com.example.a", "com.example.c", "com.example.d"), shown);
    }
}
