package com.ixtavio.mobad.nativead.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextImpl;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceInteractListener;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeAdvanceDataTest {

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A fetched native ad whose button opens the app's home page (interaction type 4). */
    private static AdItemData nativeAd(String pkg, long expTime) throws Exception {
        Parcel parcel = Parcel.obtain();
        MaterialData material = MaterialData.CREATOR.createFromParcel(parcel);
        parcel.setDataPosition(0);
        AdItemData item = AdItemData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        set(material, "interactionType", 4);
        set(material, "downloadPkgName", pkg);
        set(material, "title", "Ad title");
        set(item, "materialDataList", new ArrayList<>(Collections.singletonList(material)));
        set(item, "expTime", expTime);
        return item;
    }

    private static class HomeRecorder implements IInteractor {
        final List<String> homes = new ArrayList<>();
        @Override public boolean executeDeeplink(Context c, String d, String t) { return false; }
        @Override public boolean executeDeeplinkDownloadApp(Context c, String d, String t) { return false; }
        @Override public boolean executeDeeplinkDownloadAppForSafe(Context c, String d, String t) { return false; }
        @Override public boolean executeBrowser(Context c, String u, String t) { return false; }
        @Override public boolean executeAppHome(Context c, String p, String t) { homes.add(p); return true; }
        @Override public boolean executeWxNativePage(Context c, String p, String id, String t) { return false; }
        @Override public boolean executeWxMiniProgram(Context c, String p, String id, String t) { return false; }
        @Override public boolean executeDownloadApp(Context c, DownloadAppParams p) { return false; }
        @Override public boolean executeDownloadApp(Context c, String p, String pos, String tk, String t, String s, String k, String sc) { return false; }
        @Override public void prepareInstant(Context c, String p, String pos, String t, String sc) { }
        @Override public void executeInstant(Context c, String p, String pos, String t, InstantCallback cb, String sc) { }
        @Override public void executeWebview(AdContext a, String title, String url, AdItemData d, String t, IWebShowCallback cb) { }
        @Override public void executeVideoWebview(AdContext a, String title, String url, AdItemData d, String n, String t,
                IWebShowCallback cb, IWebVideoShowCallback vcb, long b) { }
    }

    @Test
    public void aShownAdIsExposedOnceAndAButtonClickOpensItsAppAndTellsTheHostItsInteraction() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AdContext adContext = new AdContextImpl(activity, "activity-1", "com.example.host", 1, "1.0", "", null);
        HomeRecorder interactor = new HomeRecorder();
        NativeAdvanceData data = new NativeAdvanceData(new AdHandler(adContext, "pos-1", interactor, null),
                nativeAd("com.example.advertiser", Long.MAX_VALUE), adContext, "pos-1", null, "bid-1");
        final List<Integer> clicks = new ArrayList<>();
        final List<String> shows = new ArrayList<>();
        data.setInteractListener(new INativeAdvanceInteractListener() {
            @Override public void onAdClick(int interactionType) { clicks.add(interactionType); }
            @Override public void onAdShow() { shows.add("show"); }
            @Override public void onAdClose() { }
            @Override public void onError(int errCode, String msg) { }
        });
        View button = new View(activity);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        data.bindToView(activity, container, null, null, Collections.singletonList(button));
        // the focused window is hidden and shown twice: the ad is exposed once
        controller.windowFocusChanged(true);
        for (int i = 0; i < 2; i++) {
            activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
            activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        }
        button.performClick();

        assertEquals("Ad title", data.getTitle());
        assertEquals(Collections.singletonList("com.example.advertiser"), interactor.homes);
        assertEquals(Collections.singletonList("show"), shows);
        assertEquals(Collections.singletonList(4), clicks);
        assertEquals("点击查看", data.getClickBnText());
    }

    @Test
    public void anAdPastItsExpiryTimeIsNoLongerValid() throws Exception {
        AdContext adContext = new AdContextImpl(RuntimeEnvironment.getApplication(), "app-1", "com.example.host", 1, "1.0", "", null);
        AdHandler handler = new AdHandler(adContext, "pos-1", new HomeRecorder(), null);
        long now = System.currentTimeMillis();
        assertFalse(new NativeAdvanceData(handler, nativeAd("p", now - 1000), adContext, "pos-1", null, null).isAdValid());
        assertTrue(new NativeAdvanceData(handler, nativeAd("p", now + 60000), adContext, "pos-1", null, null).isAdValid());
    }
}
