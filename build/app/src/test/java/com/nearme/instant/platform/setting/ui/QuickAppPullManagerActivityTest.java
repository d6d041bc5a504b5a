package com.nearme.instant.platform.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.core.StatisticsProviderImpl;
import com.nearme.instant.platform.setting.R;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickAppPullManagerActivityTest {
    private ProviderManager previous;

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

    @Test
    public void gameTypeOpensTheGameTabWhoseBadgeIsDismissedOnceSeen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickAppPullManagerActivity.class)
                .putExtra("EXTRA_PULL_MANAGER_TYPE", true);
        QuickAppPullManagerActivity screen =
                Robolectric.buildActivity(QuickAppPullManagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = screen.findViewById(R.id.view_pager);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(1, pager.getCurrentItem());
        // The game tab is open from the start, so it is seen: no badge, saved as shown.
        assertNull(tabs.getTabAt(1).getBadge());
        assertTrue(MMKVUtil.getInstance().isGamePullupManangerShown());

        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();

        assertNull(tabs.getTabAt(1).getBadge());
        assertTrue(MMKVUtil.getInstance().isGamePullupManangerShown());
    }

    @Test
    public void theGlobalRowShowsTheStoredPolicy() {
        MMKVUtil.getInstance().setUserPullupGlobalPolicy(2);
        QuickAppPullManagerActivity screen = Robolectric.buildActivity(QuickAppPullManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickAppPullManagerActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        TextView global = screen.findViewById(R.id.operate_panel).findViewById(R.id.operate_desc);
        assertEquals(screen.getString(R.string.pull_up_user_confirm), global.getText().toString());
    }

    @Test
    public void choosingNeverForAllAsksFirstAndStoresTheBlockOnConfirm() {
        MMKVUtil.getInstance().setUserPullupGlobalPolicy(1);
        QuickAppPullManagerActivity screen = Robolectric.buildActivity(QuickAppPullManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickAppPullManagerActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View panel = screen.findViewById(R.id.operate_panel);

        panel.performClick();
        ListView policies = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        policies.performItemClick(null, 2, 2);
        assertEquals(1, MMKVUtil.getInstance().getUserPullupGlobalPolicy());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(3, MMKVUtil.getInstance().getUserPullupGlobalPolicy());
        TextView global = panel.findViewById(R.id.operate_desc);
        assertEquals(screen.getString(R.string.pull_up_blacklist), global.getText().toString());
    }
}
