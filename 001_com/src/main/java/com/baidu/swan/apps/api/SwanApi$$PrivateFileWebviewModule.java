/*
 * Maps the JavaScript method uploadFileToBos onto UploadBosApi.uploadBosFile and serializes the
 * result to a JSON string. The API object is cached per module instance after its first use. The
 * call is gated by the generic intercept check and then by the isolation check, in that order.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.upload.UploadBosApi;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its members from being stripped by code shrinking.
 */
@Keep
public class SwanApi$$PrivateFileWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PrivateFileWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String uploadFileToBos(String str) {
        Object obj = this.mApis.get("-1929343869");
        // The cache misses on the first call, so a new UploadBosApi is created and stored. Later
        // calls get the stored object back and skip the put.
        UploadBosApi uploadBosApi = (obj == null || !(obj instanceof UploadBosApi)) ? new UploadBosApi(this.mSwanApiContext) : (UploadBosApi) obj;
        if (uploadBosApi != obj) {
            this.mApis.put("-1929343869", uploadBosApi);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(uploadBosApi, "swanAPI/uploadFileToBos");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "PrivateFile.uploadFileToBos")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult uploadBosFile = uploadBosApi.uploadBosFile(str);
            // A null API result becomes an empty string for the caller.
            return uploadBosFile == null ? "" : uploadBosFile.toJsonString();
        }
    }
}
