package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.filemanager.FileSystemApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Bridge from the V8 JS engine to the file system APIs: the V8 twin of the webview module, with the
 * same keys and intercept names; its arguments come as script objects, read into JSON first.
 */
@Keep
public class SwanApi$$FileSystemV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileSystemV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String access(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/access");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.access")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.access(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String accessSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/accessSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.accessSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.accessSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String appendFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/appendFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.appendFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.appendFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String appendFileSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/appendFileSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.appendFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.appendFileSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String copyFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/copyFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.copyFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.copyFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String copyFileSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/copyFileSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.copyFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.copyFileSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getFileInfo(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getFileInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.getFileInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.getFileInfo(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getSavedFileList(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getSavedFileList");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.getSavedFileList")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.getSavedFileList(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String mkdir(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/mkdir");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.mkdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.mkDir(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String mkdirSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/mkdirSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.mkdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.mkDirSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String readFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/readFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.readFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.readFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String readFileSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/readFileSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.readFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.readFileSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String readdir(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/readdir");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.readdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.readdir(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String readdirSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/readdirSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.readdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.readdirSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String removeSavedFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/removeSavedFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.removeSavedFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.removeSavedFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String rename(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/rename");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.rename")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.rename(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String renameSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/renameSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.renameSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.renameSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String rmdir(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/rmdir");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.rmdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.rmdir(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String rmdirSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/rmdirSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.rmdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.rmdirSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String saveFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/saveFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.saveFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.saveFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String saveFileSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/saveFileSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.saveFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.saveFileSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stat(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stat");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.stat")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.stat(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String statSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/statSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.statSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.statSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String unlink(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/unlink");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.unlink")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.unlink(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String unlinkSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/unlinkSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.unlinkSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.unlinkSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String unzip(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/unzip");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.unzip")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.unzip(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String writeFile(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/writeFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.writeFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.writeFile(parsed.second);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String writeFileSync(JsObject params) {
        Object o = mApis.get("674832227");
        FileSystemApi p;
        if (o != null && o instanceof FileSystemApi) {
            p = (FileSystemApi) o;
        } else {
            p = new FileSystemApi(this.mSwanApiContext);
            mApis.put("674832227", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/writeFileSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "FileSystem.writeFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parsed = SwanBaseApi.parseParams(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first.toJsonString();
        }
        if (parsed.second == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult result = p.writeFileSync(parsed.second);
        return result == null ? "" : result.toJsonString();
    }
}
