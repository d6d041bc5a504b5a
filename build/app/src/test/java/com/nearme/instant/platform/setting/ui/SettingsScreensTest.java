package com.nearme.instant.platform.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import app.core.HistoryProvider;
import app.core.QuickAppHistoryItem;
import app.core.StatisticsProviderImpl;

import com.nearme.instant.platform.setting.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.brivirel.bridge.DefaultApplicationProvider;
import org.brivirel.bridge.UtilsProvider;
import org.brivirel.bridge.provider.SettingsProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The platform's settings screens, each started by an intent as the hub (or an outside caller) starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static final String MANAGEMENT = "com.nearme.instant.quickapp.management";
    private static final String PKG = "com.example.news";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    private ProviderManager previous;
    private final List<String> hidden = new ArrayList<>();
    private final List<String> cleaned = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers it (MMKVUtil reports there when its native library does not load).
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private static <T extends Activity> T launch(Class<T> screen, String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setAction(action)
                .putExtra("rpkPackage", PKG).putExtra("rpkName", "News");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** History with one quick app; hideUrl/cleanData are recorded. */
    private void installHistory() {
        QuickAppHistoryItem item = new QuickAppHistoryItem();
        item.setPackageName(PKG);
        item.setName("News");
        ProviderManager.getDefault().addProvider("history", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HistoryProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "queryRecentInfos":
                            return new ArrayList<>(Arrays.asList(item));
                        case "hideUrl":
                            hidden.add((String) args[0]);
                            return true;
                        case "cleanData":
                            cleaned.add(args[1].toString());
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                }));
    }

    @Test
    public void generalSettingsOpensStorageCleanWithTheManagementAction() {
        GeneralSettingsActivity hub = launch(GeneralSettingsActivity.class, MANAGEMENT);
        // no install provider answers: the platform update is not offered
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.tv_general_version_action).getVisibility());

        hub.findViewById(R.id.ll_general_clean).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(QuickAppStorageCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MANAGEMENT, next.getAction());
        assertEquals(PKG, next.getStringExtra("rpkPackage"));
    }

    @Test
    public void storageCleanShowsTheAppsCacheAndCleansIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = new File(context.getCacheDir(), "app/" + PKG + "/page.bin");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), new byte[2048]);
        installHistory();
        ProviderManager.getDefault().addProvider("ApplicationProvider", new DefaultApplicationProvider());

        QuickAppStorageCleanActivity screen = launch(QuickAppStorageCleanActivity.class, null);
        TextView appCache = screen.findViewById(R.id.quickAppCacheText);
        waitFor(() -> "2.0 KB".contentEquals(appCache.getText()));

        screen.findViewById(R.id.quick_app_clean_btn).performClick();
        waitFor(() -> "0 B".contentEquals(appCache.getText()));
        assertEquals(Arrays.asList(PKG), hidden);
        assertEquals(Arrays.asList("[{\"packageName\":\"" + PKG + "\",\"type\":0}]"), cleaned);
    }

    @Test
    public void quickAppManageShowsTheDeleteListInTheSystemScene() {
        installHistory();
        QuickAppManageActivity screen = launch(QuickAppManageActivity.class, MANAGEMENT);
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof DeleteQuickAppFragment);
        assertTrue(list.getArguments().getBoolean(BaseSettingActivity.SYSTEM_SCENE));
    }

    @Test
    public void motionManagerStoresTheTappedPolicy() {
        MMKVUtil.getInstance().setAdMotionPolicy(2);
        MotionManagerActivity screen = launch(MotionManagerActivity.class, null);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb2)).isChecked());

        screen.findViewById(R.id.ll_0).performClick();
        assertEquals(0, MMKVUtil.getInstance().getAdMotionPolicy());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb0)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.rb2)).isChecked());
    }

    @Test
    public void aboutSettingsShowsTheVersionAndOpensAbout() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "12.3";
        AboutQuickAppSettingsActivity screen = launch(AboutQuickAppSettingsActivity.class, null);
        assertEquals(screen.getString(R.string.general_version_quickapp, "12.3"),
                ((TextView) screen.findViewById(R.id.tv_about_quickapp_version)).getText().toString());

        screen.findViewById(R.id.ll_about_quickapp).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutQuickAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PKG, next.getStringExtra("rpkPackage"));
    }

    @Test
    public void theFilingNumberRowWithoutABrowserLeavesTheScreenOpen() {
        AboutQuickAppSettingsActivity screen = launch(AboutQuickAppSettingsActivity.class, null);
        shadowOf(screen.getApplication()).checkActivities(true);

        screen.findViewById(R.id.ll_about_number).performClick();

        assertFalse(screen.isFinishing());
    }

    @Test
    public void aboutQuickAppClosesTheServiceThroughTheUtilsProvider() {
        List<Context> frozen = new ArrayList<>();
        ProviderManager.getDefault().addProvider("UtilsProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {UtilsProvider.class}, (proxy, method, args) -> {
                    frozen.add((Context) args[0]);
                    return null;
                }));
        AboutQuickAppActivity screen = launch(AboutQuickAppActivity.class, null);
        assertEquals(screen.getString(R.string.quickapp_service_content),
                ((TextView) screen.findViewById(R.id.tv_quickapp_service_content)).getText().toString());

        screen.findViewById(R.id.tv_quickapp_service_close).performClick();
        assertEquals(Arrays.asList((Context) screen), frozen);
    }

    @Test
    public void privacyOpensThePolicyPageInTheAppsOwnWebView() {
        PrivacySettingsActivity screen = launch(PrivacySettingsActivity.class, null);
        screen.findViewById(R.id.ll_general_manager).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.nearme.instant.common.Webview", page.getAction());
        assertEquals(screen.getPackageName(), page.getPackage());
        assertTrue(page.getStringExtra("url").endsWith("/private.html"));
    }

    @Test
    public void permissionRecordsListTheAppsLastWeekByDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SettingsProvider.class, SettingsProvider.getAuthority(context));
        Uri uri = SettingsProvider.getPermissionUsedUri(context);
        long now = System.currentTimeMillis();
        for (Object[] row : new Object[][] {{PKG, CAMERA, now}, {PKG, LOCATION, now - 8L * 24 * 3600 * 1000},
                {"com.example.other", CAMERA, now}}) {
            ContentValues values = new ContentValues();
            values.put("pkg_name", (String) row[0]);
            values.put("permission_name", (String) row[1]);
            values.put("usage_count", 1);
            values.put("timestamp", (Long) row[2]);
            values.put("type", 0);
            context.getContentResolver().insert(uri, values);
        }
        PermissionUsedRecordActivity screen = launch(PermissionUsedRecordActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.permission_used_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, screen.usageItems.size());
        assertEquals(CAMERA, screen.usageItems.get(0).getDetails().get(0).getPermissionName());
        assertEquals(1, screen.usageItems.get(0).getDetails().size());
    }
}
