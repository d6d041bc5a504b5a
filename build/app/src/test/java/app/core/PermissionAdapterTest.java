package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionAdapterTest {
    private static final String PKG = "com.example.app";
    private static final String CAMERA = "android.permission-group.CAMERA";
    private static final String LOCATION = "android.permission-group.LOCATION";
    private ProviderManager previous;
    private PermissionProvider provider;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers it (MMKVUtil reports there when its native library does not load).
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        provider = new PermissionProvider(RuntimeEnvironment.getApplication(), false);
        ProviderManager.getDefault().addProvider("permission", provider);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    /** Lays the list out and picks the given menu row of the given permission group row. */
    private TextView choose(int row, int choice, PermissionItem... items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PermissionAdapter(Arrays.asList(items)));
        activity.setContentView(list);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        holder.itemView.performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, choice, choice);
        return holder.itemView.findViewById(com.nearme.instant.platform.setting.R.id.permission_state);
    }

    @Test
    public void allowingARefusedGroupGrantsItsPermissions() {
        PermissionItem camera = new PermissionItem(CAMERA, 1, PKG, "Camera");
        TextView state = choose(0, 0, camera);

        assertEquals("Allow", state.getText().toString());
        assertEquals(0, camera.getState());
        assertEquals(Integer.valueOf(0), provider.queryPermissionGroups(RuntimeEnvironment.getApplication(), PKG).get(CAMERA));
    }

    @Test
    public void denyingLocationKeepsAForbiddenStateAndDropsTheWhileUsingMode() {
        MMKVUtil.getInstance().setRpkGeolocation(PKG, 2);
        PermissionItem location = new PermissionItem(LOCATION, 2, PKG, "Location");
        TextView state = choose(0, 2, location);

        assertEquals("Don't allow", state.getText().toString());
        assertEquals(2, location.getState());
        assertEquals(Integer.valueOf(2), provider.queryPermissionGroups(RuntimeEnvironment.getApplication(), PKG).get(LOCATION));
        assertEquals(-1, MMKVUtil.getInstance().getRpkGeolocation(PKG));
    }
}
