package com.ixtavio.mobad.cmn.func.adhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextImpl;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.data.IActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.InstantData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WebPageData;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {

    /** The host app's interactor: records the pages it is asked to open. */
    private static class RecordingInteractor implements IInteractor {
        final List<String> calls = new ArrayList<>();
        @Override public boolean executeDeeplink(Context c, String d, String t) { calls.add("deeplink " + d); return false; }
        @Override public boolean executeDeeplinkDownloadApp(Context c, String d, String t) { return false; }
        @Override public boolean executeDeeplinkDownloadAppForSafe(Context c, String d, String t) { return false; }
        @Override public boolean executeBrowser(Context c, String u, String t) { return false; }
        @Override public boolean executeAppHome(Context c, String p, String t) { calls.add("home " + p); return false; }
        @Override public boolean executeWxNativePage(Context c, String p, String id, String t) { return false; }
        @Override public boolean executeWxMiniProgram(Context c, String p, String id, String t) { return false; }
        @Override public boolean executeDownloadApp(Context c, DownloadAppParams p) { return false; }
        @Override public boolean executeDownloadApp(Context c, String p, String pos, String tk, String t, String s, String k, String sc) { return false; }
        @Override public void prepareInstant(Context c, String p, String pos, String t, String sc) { calls.add("prepare " + p); }
        @Override public void executeInstant(Context c, String p, String pos, String t, InstantCallback cb, String sc) { calls.add("instant " + p); }
        @Override public void executeWebview(AdContext a, String title, String url, AdItemData d, String t, IWebShowCallback cb) { calls.add("webview " + url); }
        @Override public void executeVideoWebview(AdContext a, String title, String url, AdItemData d, String n, String t,
                IWebShowCallback cb, IWebVideoShowCallback vcb, long b) { }
    }

    private static AdContext adContext() {
        return new AdContextImpl(RuntimeEnvironment.getApplication(), "app-1", "com.example.game", 1, "1.0", "", null);
    }

    @Test
    public void clickOnAnInstantAdWithoutItsLinkFallsBackToTheLandingPage() {
        RecordingInteractor interactor = new RecordingInteractor();
        List<AdHandlerCombination.ResultObject> results = new ArrayList<>();
        HandlerParams params = new HandlerParams(new InstantData(null, null, "", "trace-1"),
                Collections.<IActionData>singletonList(new WebPageData("ad-1", "m-1", "https://landing.example/p", "")));
        params.setResultCallback(results::add);

        new AdHandler(adContext(), "pos-1", interactor, null).handle(params);

        assertEquals(Collections.singletonList("webview https://landing.example/p"), interactor.calls);
        assertEquals(1, results.size());
        assertEquals(6, results.get(0).targetResult.resultType);
        assertEquals(-1, results.get(0).targetResult.resultCode);
        assertEquals(3, results.get(0).lastResult.resultType);
        assertTrue(results.get(0).isLastSuccess());
    }

    @Test
    public void anAdWithoutMaterialsPreparesNothing() {
        RecordingInteractor interactor = new RecordingInteractor();
        Parcel parcel = Parcel.obtain();
        AdItemData item = AdItemData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        new AdHandler(adContext(), "pos-1", interactor, null).prepareInstantIfNeed(item);

        assertTrue(item.getMaterialDataList().isEmpty());
        assertTrue(interactor.calls.isEmpty());
    }

    @Test
    public void aDestroyedHandlerRunsNoClick() {
        RecordingInteractor interactor = new RecordingInteractor();
        AdHandler handler = new AdHandler(adContext(), "pos-1", interactor, null);
        handler.destroy();

        handler.handle(new HandlerParams(new InstantData(null, null, "hap://app/com.example.x", "t"), null));

        assertTrue(interactor.calls.isEmpty());
    }
}
