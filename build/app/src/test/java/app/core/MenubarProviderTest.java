package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.config.ConfigManager;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenubarProviderTest {
    private MenubarProvider sysop;

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        // as AppProviderManager registers it
        ProviderManager.getDefault().addProvider("sysop", new MenubarProvider());
        sysop = ProviderManager.getDefault().getProvider("sysop");
    }

    @Test
    public void theMenuOfAQuickAppOffersTheHomeScreenShortcut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);

        sysop.showMenu(activity, app("com.example.menuapp"));

        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, items.getCount());
        assertEquals(activity.getString(com.nearme.instant.platform.R.string.menu_create_shortcut), items.getItem(0));
    }

    @Test
    public void theMenubarIsHiddenOnlyForPackagesOnTheBlacklist() throws Exception {
        ConfigManager.getInstance().setMenubarShowBlacklist("com.example.first,com.example.hidden");

        assertFalse(sysop.isMenubarAllowed(RuntimeEnvironment.getApplication(), app("com.example.hidden"), null));
        assertTrue(sysop.isMenubarAllowed(RuntimeEnvironment.getApplication(), app("com.example.hid"), null));
    }

    private static AppInfo app(String pkg) throws Exception {
        return AppInfo.parse(new JSONObject().put("package", pkg).put("name", "Menu App"));
    }
}
