package com.ixtavio.mobad.cmn.func.adhandler.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextImpl;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerCombination;
import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkDataTest {
    private static final String URL = "shopapp://item/42";

    private static MaterialData materialWithExtraUrl(String url) throws Exception {
        Parcel parcel = Parcel.obtain();
        MaterialData material = MaterialData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Field field = MaterialData.class.getDeclaredField("extraUrl");
        field.setAccessible(true);
        field.set(material, url);
        return material;
    }

    private static List<AdHandlerCombination.Result> handle(AdContext adContext, DeeplinkData data) {
        final List<AdHandlerCombination.Result> results = new ArrayList<>();
        data.handle(adContext, new HandlerParams(data, null), results::add);
        return results;
    }

    @Test
    public void surfingClickOpensTheAdsDeepLinkInTheAppThatTakesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdContext adContext = new AdContextImpl(app, "app-1", "com.example.game", 1, "1.0", "", null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.shop", "com.example.shop.Item"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("shopapp");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.shop", "com.example.shop.Item"), filter);

        List<AdHandlerCombination.Result> results = handle(adContext,
                DeeplinkData.createSurfingDeeplinkData(null, materialWithExtraUrl(URL), null));

        assertEquals(1, results.size());
        assertEquals(5, results.get(0).resultType);
        assertEquals(1, results.get(0).resultCode);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(URL), started.getData());
        assertEquals("com.example.game", started.getStringExtra("callerPkg"));
    }

    @Test
    public void deepLinkNoAppTakesFailsAndAnAdWithoutOneIsInvalid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdContext adContext = new AdContextImpl(app, "app-1", "com.example.game", 1, "1.0", "", null);

        List<AdHandlerCombination.Result> noApp = handle(adContext,
                DeeplinkData.createInstallDeeplinkData(null, materialWithExtraUrl(URL), null));
        List<AdHandlerCombination.Result> noUrl = handle(adContext,
                DeeplinkData.createInstallDeeplinkData(null, materialWithExtraUrl(""), null));

        assertEquals(-3, noApp.get(0).resultCode);
        assertEquals(9, noApp.get(0).resultType);
        assertEquals(-1, noUrl.get(0).resultCode);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
