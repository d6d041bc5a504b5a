package com.syvonix.lib.applet.api.interaction;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.api.WebApisManager;
import com.syvonix.lib.applet.apppage.AppPage;
import com.syvonix.lib.applet.service.ServiceView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The applet's modal and page APIs, called by name on an applet whose start failed: it shows no page. */
public class PageApisTest extends AppletApiCase {

    @Test
    public void pageApisFailWhereThereIsNoPage() throws Exception {
        assertEquals("setTabBarBadge:fail not TabBar page",
                call("setTabBarBadge", new JSONObject().put("index", 0).put("text", "3")).result.getString("errMsg"));
        assertEquals("getSelectedTextRange:fail no focused input",
                call("getSelectedTextRange", new JSONObject()).result.getString("errMsg"));
        assertEquals("fail", call("enableAlertBeforeUnload", new JSONObject().put("webviewId", 1)).kind);
        assertEquals("success", call("setWindowSize", new JSONObject().put("width", 100)).kind);
    }

    /** The page APIs act on the page in front (its toast, navigation bar and background) and answer "<api>:ok". */
    @Test
    public void pageApisActOnThePageInFront() throws Exception {
        assertEquals("showToast:fail", call("showToast", new JSONObject().put("title", "Hi")).result.getString("errMsg"));
        WebApisManager web = new WebApisManager(host, host.appletHostValue(), host.getFinStoreConfig());
        web.onCreate();
        host.attachApis(web, apis, new ServiceView(host));
        assertEquals("hideToast:fail", call("hideToast", new JSONObject()).result.getString("errMsg"));
        host.getPageManager().navigateTo("pages/index", "appLaunch");
        AppPage page = host.getCurrentPage();

        assertEquals("showToast:ok", call("showToast", new JSONObject().put("title", "Hi")).result.getString("errMsg"));
        assertEquals(View.VISIBLE, page.pageCore.getToastView().getVisibility());
        assertEquals("hideLoading:ok", call("hideLoading", new JSONObject().put("noConflict", true)).result.getString("errMsg"));
        assertEquals(View.VISIBLE, page.pageCore.getToastView().getVisibility());
        call("hideToast", new JSONObject());
        assertEquals(View.GONE, page.pageCore.getToastView().getVisibility());

        call("setNavigationBarTitle", new JSONObject().put("title", "Orders"));
        assertEquals("Orders", AppPage.getNavigationBar(page).getTitle());
        call(web, "invokeMiniProgramAPI", new JSONObject().put("name", "setNavigationBarTitle").put("arg", new JSONObject().put("title", "Web")));
        assertEquals("Web", AppPage.getNavigationBar(page).getTitle());
        call("setBackgroundColor", new JSONObject().put("backgroundColor", "#ff0000"));
        assertEquals(0xffff0000, ((ColorDrawable) page.pageCore.getBackground()).getColor());
        assertEquals("setPageOrientation:fail", call("setPageOrientation", new JSONObject().put("orientation", "up")).result.getString("errMsg"));
    }

    @Test
    public void editableModalAnswersTheTextConfirmed() throws Exception {
        Answer answer = call("showModal", new JSONObject().put("title", "Name").put("content", "Tom").put("editable", true));
        Dialog modal = ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) ((ViewGroup) modal.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) body.getChildAt(2)).setText("Tommy");
        ((ViewGroup) body.getChildAt(3)).getChildAt(1).performClick();

        assertEquals("{\"confirm\":true,\"content\":\"Tommy\",\"cancel\":false}", answer.result.toString());
        assertEquals(false, modal.isShowing());
    }

    @Test
    public void actionSheetAnswersTheTappedIndexAndCancelAsAFailure() throws Exception {
        JSONObject param = new JSONObject().put("alertText", "Pick").put("itemList", new JSONArray().put("a").put("b"));
        Answer tapped = call("showActionSheet", param);
        sheetRow(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("{\"tapIndex\":1}", tapped.result.toString());

        Answer cancelled = call("showActionSheet", param);
        sheetRow(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("showActionSheet:fail cancel", cancelled.result.getString("errMsg"));
    }

    @Test
    public void actionSheetAnswersTheIndexOfTheLastItemAfterAnEmptyOne() throws Exception {
        Answer tapped = call("showActionSheet", new JSONObject().put("alertText", "Pick")
                .put("itemList", new JSONArray().put("a").put("").put("b")));
        sheetRow(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("{\"tapIndex\":2}", tapped.result.toString());
    }

    /** Row {@code index} of the latest sheet: its title first, then the items and cancel. */
    private static View sheetRow(int index) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }
}
