package com.syvonix.lib.applet.api.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.util.Base64;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem;
import com.syvonix.lib.applet.sdk.api.CapsuleHandler;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Test;

/** The applet's extra APIs (image data to temp files, store config, crypto, more-menu items, settings), called by name. */
public class ExtrasApisTest extends AppletApiCase {

    @Test
    public void base64ImageIsCutAndSavedAsATempFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        Answer saved = call("base64ToTempFilePath", new JSONObject().put("base64Data", data).put("x", 1).put("width", 2));
        String path = saved.result.getString("tempFilePath");
        assertTrue(path, path.startsWith("finfile://tmp_") && path.endsWith(".png"));
        Bitmap file = BitmapFactory.decodeFile(new File(host.getTempDirProvider().getDirForWrite(),
                path.substring("finfile://".length())).getPath());
        assertEquals(2, file.getWidth());
        assertEquals(3, file.getHeight());

        Answer gif = call("base64ToTempFilePath", new JSONObject().put("base64Data", data).put("fileType", "gif"));
        assertEquals("base64ToTempFilePath:fail - fileType must be jpg or png", gif.result.getString("errMsg"));
    }

    @Test
    public void storeConfigIsTheAppletsStore() throws Exception {
        JSONObject config = call("getFinstoreConfig", new JSONObject()).result;
        assertEquals(host.getFinStoreConfig().getApiServer(), config.optString("apiServer"));
    }

    @Test
    public void sm4EncryptNeedsTextAndTheCoresKey() {
        assertEquals("sm4Encrypt:fail plainText is empty", errMsg(call("sm4Encrypt", new JSONObject())));
        assertEquals("sm4Encrypt:fail encrypt failed", errMsg(call("sm4Encrypt", json("plainText", "hello"))));
    }

    @Test
    public void latestUserKeyFailsWithoutAStoreThatHoldsIt() throws Exception {
        Answer key = call("getLatestUserKey", new JSONObject());
        for (int i = 0; i < 1200 && key.kind == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("fail", key.kind);
        assertTrue(errMsg(key), errMsg(key).startsWith("getLatestUserKey:fail "));
    }

    @Test
    public void registeredMenuItemTapGoesToTheHostsCapsuleHandler() throws Exception {
        String[] clicked = new String[4];
        FinAppProcessClient.setCapsuleHandler(new CapsuleHandler() {
            @Override
            public List<MoreMenuItem> getRegisteredMoreMenuItems(Context context, String appId) {
                return null;
            }

            @Override
            public void onRegisteredMoreMenuItemClicked(Context context, String appId, String path, String menuItemId,
                                                        String title, Bitmap bitmap, IAppletHandler.IAppletCallback callback) {
                clicked[0] = appId;
                clicked[1] = path;
                clicked[2] = menuItemId;
                clicked[3] = title;
            }
        });
        try {
            call("menuButtonList", new JSONObject().put("menuId", "m1").put("path", "pages/a.html").put("imageUrl", "https://img.test/a.png"));
        } finally {
            FinAppProcessClient.setCapsuleHandler(null);
        }
        assertEquals(APP_ID, clicked[0]);
        assertEquals("pages/a", clicked[1]);
        assertEquals("m1", clicked[2]);
        assertEquals("release", new JSONObject(clicked[3]).getString("appType"));
        assertEquals("fail", call("menuButtonList", new JSONObject()).kind);
    }

    @Test
    public void settingsListTheAnsweredScopesAndOpenTheScopeScreen() throws Exception {
        assertEquals(0, call("getSetting", new JSONObject()).result.getJSONObject("authSetting").length());
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.camera", AppletScopeBean.Status.DISALLOW));
        assertEquals("{\"scope.camera\":false}", call("getSetting", new JSONObject()).result.getJSONObject("authSetting").toString());
        Answer open = call("openSetting", new JSONObject());
        assertEquals(AppletScopeSettingActivity.class.getName(), open.started.getComponent().getClassName());
        assertEquals(APP_ID, open.started.getStringExtra("EXTRA_APP_ID"));
        assertEquals("fail", call("authorize", json("scope", "scope.none")).kind);
    }

    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String errMsg(Answer answer) {
        return answer.result.optString("errMsg");
    }
}
