package org.brivirel.external.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.content.Context;
import android.os.Bundle;

import app.core.CardServiceApi;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.applist.AppListProvider;
import com.nearme.instant.applist.IDtRecommendCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class AppListContentProviderTest {

    /** The app list the runtime registers under "AppListProvider"; answers with a fixed code. */
    static class AppList implements AppListProvider {
        int usageCode;

        @Override
        public int collectUsageStats(Context context, HashMap<String, UsageStats> out) {
            out.put("com.example.game", null);
            return usageCode;
        }

        @Override
        public void removeRpk(String pkgName) {
        }

        @Override
        public List<String> getRpkPackages(String pkg) {
            return null;
        }

        @Override
        public boolean containsPackage(String pkg) {
            return false;
        }

        @Override
        public List<String> getPackageNames() {
            return null;
        }

        @Override
        public void registerCallback(AppListCallback callback) {
        }

        @Override
        public void getRecommendAppFromDt(RecommendCallback callback) {
            callback.callback(3, "[\"com.example.game\"]");
        }

        @Override
        public void queryUsagePermission(String appName) {
        }
    }

    private final AppList appList = new AppList();
    private AppListContentProvider provider;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        ProviderManager.getDefault().addProvider("CardServiceProvider", new CardServiceApi() {
            @Override
            public String getCardWhiteList() {
                return "";
            }

            @Override
            public boolean inCardWhiteList(String pkg) {
                return false;
            }

            @Override
            public boolean checkPackage(String pkg) {
                return app.getPackageName().equals(pkg);
            }

            @Override
            public boolean isConfigReady() {
                return true;
            }
        });
        ProviderManager.getDefault().addProvider("AppListProvider", appList);
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, app.getPackageName());
        provider = Robolectric.buildContentProvider(AppListContentProvider.class)
                .create("com.nearme.instant.applist.AppListContentProvider").get();
    }

    @Test
    public void recentAppsCarryTheMapOnlyOnSuccess() {
        ShadowBinder.setCallingUid(10123);

        appList.usageCode = 0;
        Bundle ok = provider.call("_getRecentApp", null, new Bundle());
        assertEquals(0, ok.getInt("_resultCode"));
        assertEquals(1, ((HashMap<?, ?>) ok.getSerializable("_recentAppMap")).size());

        appList.usageCode = 2;
        Bundle failed = provider.call("_getRecentApp", null, new Bundle());
        assertEquals(2, failed.getInt("_resultCode"));
        assertFalse(failed.containsKey("_recentAppMap"));
    }

    @Test
    public void recommendationsGoBackThroughTheCallersBinder() {
        ShadowBinder.setCallingUid(10123);
        List<String> got = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putBinder("_binderCallback", new IDtRecommendCallback.Stub() {
            @Override
            public void callback(int err, String result) {
                got.add(err + ":" + result);
            }
        });

        assertNull(provider.call("_getRecommendAppFromDT", null, extras));
        assertEquals(1, got.size());
        assertEquals("3:[\"com.example.game\"]", got.get(0));
    }

    @Test
    public void refusesACallerWithoutAPackage() {
        ShadowBinder.setCallingUid(10999);
        appList.usageCode = 0;

        assertNull(provider.call("_getRecentApp", null, new Bundle()));
    }
}
