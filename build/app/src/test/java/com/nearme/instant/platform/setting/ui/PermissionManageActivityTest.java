package com.nearme.instant.platform.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PermissionProvider;

import com.nearme.instant.platform.setting.R;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's permission page, opened by its hap://settings/permissions/ link or from the menu bar with the package in the extras. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManageActivityTest {
    private static final String PKG = "com.example.news";
    private ProviderManager previous;
    private PermissionProvider provider;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        provider = new PermissionProvider(RuntimeEnvironment.getApplication(), false);
        ProviderManager.getDefault().addProvider("permission", provider);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private static String row(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void theLinkListsTheAppsPermissionGroupsWithTheirStates() {
        provider.grantPermissions(PKG, new String[] {"android.permission.CAMERA"});
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://settings/permissions/" + PKG));
        PermissionManageActivity screen = Robolectric.buildActivity(PermissionManageActivity.class, link).setup().get();

        RecyclerView list = screen.findViewById(R.id.permission_list);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(screen.getString(org.brivirel.runtime.R.string.permission_camera), row(list, 0, R.id.permission_name));
        assertEquals(screen.getString(R.string.permission_state_allow), row(list, 0, R.id.permission_state));
    }

    @Test
    public void anAppWithoutPermissionGroupsGoesToTheMenubarSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionManageActivity.class)
                .putExtra("rpkPackage", PKG).putExtra("rpkName", "News");
        PermissionManageActivity screen = Robolectric.buildActivity(PermissionManageActivity.class, intent).setup().get();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenubarSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PKG, next.getStringExtra("rpkPackage"));
        assertEquals("News", next.getStringExtra("rpkName"));
        assertTrue(screen.isFinishing());
    }

}
