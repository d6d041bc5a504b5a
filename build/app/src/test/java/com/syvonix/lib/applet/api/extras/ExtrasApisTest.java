package com.syvonix.lib.applet.api.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

/** The applet's extra APIs (image data to temp files, store config, crypto, settings), called by name. */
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
