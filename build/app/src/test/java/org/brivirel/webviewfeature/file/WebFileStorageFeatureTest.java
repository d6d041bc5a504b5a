package org.brivirel.webviewfeature.file;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ExtensionLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFileStorageFeatureTest {
    @Test
    public void aSavedTempFileIsListedAndOnlySavedFilesAnswerAsSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WebFileStorageFeature.FEATURE_NAME);
        File temp = page.applicationContext.createTempFile("photo", "txt");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write("hello".getBytes("UTF-8"));
        }
        String tempUri = page.applicationContext.getInternalUri(temp);

        feature.invoke(page.request(WebFileStorageFeature.FEATURE_NAME, "saveFile", "{\"tempFilePath\":\"" + tempUri + "\"}"));
        feature.invoke(page.request(WebFileStorageFeature.FEATURE_NAME, "getSavedFileList", "{}"));
        feature.invoke(page.request(WebFileStorageFeature.FEATURE_NAME, "getFileInfo", "{\"filePath\":\"" + tempUri + "\"}"));
        feature.invoke(page.request(WebFileStorageFeature.FEATURE_NAME, "getSavedFileInfo", "{\"filePath\":\"" + tempUri + "\"}"));

        String saved = ((JSONObject) page.answers.get(0).getContent()).getString("savedFilePath");
        JSONArray list = ((JSONObject) page.answers.get(1).getContent()).getJSONArray("fileList");
        assertEquals(1, list.length());
        assertEquals(saved, list.getJSONObject(0).getString("filePath"));
        assertEquals(5, list.getJSONObject(0).getLong("size"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", ((JSONObject) page.answers.get(2).getContent()).getString("digest"));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(3).getCode());
    }
}
