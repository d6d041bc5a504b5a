package com.ixtavio.mobad.cmn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextImpl;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.presenter.AdPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameUniversalPresenterTest {

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A fetched game ad whose button opens the app's home page (interaction type 4). */
    private static AdItemData gameAd(String pkg) throws Exception {
        Parcel parcel = Parcel.obtain();
        MaterialData material = MaterialData.CREATOR.createFromParcel(parcel);
        parcel.setDataPosition(0);
        AdItemData item = AdItemData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        set(material, "interactionType", 4);
        set(material, "downloadPkgName", pkg);
        set(item, "materialDataList", new ArrayList<>(Collections.singletonList(material)));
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

    private static class Template implements IGameAdTemplate {
        int rendered = -1;
        @Override public void render(GameShowData data) { rendered = data.itemShowDataList.size(); }
        @Override public View getAdView() { return null; }
        @Override public void destroy() { }
        @Override public void setListener(IGameActionListener listener) { }
        @Override public int getTemplateId() { return 43; }
    }

    @Test
    public void gameBoxItemsShowTheAdOnceAndAButtonClickOpensThatItemsApp() throws Exception {
        AdContext adContext = new AdContextImpl(RuntimeEnvironment.getApplication(), "app-1", "com.example.game", 1, "1.0", "", null);
        HomeRecorder interactor = new HomeRecorder();
        final List<String> events = new ArrayList<>();
        GameUniversalPresenter presenter = new GameUniversalPresenter(adContext, new PosData(43, "pos-1"),
                new AdHandler(adContext, "pos-1", interactor, null), new AdPresenter.Listener() {
                    @Override public void onRenderSuccess() { }
                    @Override public void onShowFailed(int errorCode, String errorMsg) { }
                    @Override public void onAdShow(String dspId) { events.add("show"); }
                    @Override public void onAdClick(long clickTime) { events.add("click"); }
                    @Override public void onClose() { events.add("close"); }
                });
        AdItemData first = gameAd("com.example.first");
        AdData adData = new AdData(0, "");
        set(adData, "adItemDataList", Arrays.asList(first, gameAd("com.example.second")));
        Template template = new Template();

        presenter.show(new AdHelper.AdHelperData(adData, first, first.getMaterialDataList().get(0)), template, 0);
        presenter.onItemShow(null, 0, null);
        presenter.onItemShow(null, 1, null);
        presenter.onBtnClick(null, new int[]{1, 2}, 1);

        assertEquals(2, template.rendered);
        assertEquals(Arrays.asList("show", "click"), events);
        assertEquals(Collections.singletonList("com.example.second"), interactor.homes);
    }
}
