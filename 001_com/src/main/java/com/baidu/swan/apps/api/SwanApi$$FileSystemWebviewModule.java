/*
 * Exposes file-system operations to a WebView's JavaScript as bridge methods that each take a JSON
 * string and return a JSON string. Every method first fetches, or lazily creates, the
 * FileSystemApi kept in mApis. It then runs two gates in fixed order:
 * SwanApiSafeUtils.shouldInterceptApi keyed by a "swanAPI/" name, and
 * MasterIsolationHelper.intercept keyed by a "FileSystem." name on the context's JS container.
 * Only after both pass is the argument parsed by SwanBaseApi.parseParams and the non-null
 * JSONObject forwarded to the matching FileSystemApi method. Any stop along the way returns that
 * stage's result serialized with toJsonString, and a null result from FileSystemApi becomes an
 * empty string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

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
  * Kept from shrinking and renaming because the WebView finds these bridge methods by their Java
  * names at run time, so a renamed method would no longer match the name the page's script calls.
  */
 @Keep
 public class SwanApi$$FileSystemWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Context handed to every FileSystemApi this class creates, and asked for its JS container by
     * the isolation gate on each call; it is set once in the constructor and never reassigned
     * here.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Cache of API objects by string key; every method here reads and writes the same key, so all
     * 28 bridge methods reuse the FileSystemApi stored there. A concurrent map fits because
     * WebView invokes JavascriptInterface methods on a background thread rather than the UI
     * thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Builds no FileSystemApi; creating it is deferred to the first bridge call of any kind.
     */
    public SwanApi$$FileSystemWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Bridge entry for the "access" call. param is the raw text passed from the page, and the
     * return is always a JSON string, except when FileSystemApi.access returns null, in which case
     * the page gets an empty string.
     */
    @JavascriptInterface
    public String access(String param) {
        FileSystemApi api = null;
        // The key is shared by every method, so whatever the first bridge call of any kind stored
        // here is reused.
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            // Entry absent or of another type: a new FileSystemApi is built over the same context
            // and stored, so later calls of this or any other method skip construction.
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/access");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        // Gate two runs only if gate one let the call through, and checks the JS container against
        // "FileSystem.access"; on a hit the fixed code 1001 result is returned and param is never
        // parsed.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.access")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Parsing comes after both gates, so a blocked call does no JSON work; a failed parse
        // returns the parser's own result serialized.
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        // A successful parse can still yield a null object, so this separate check maps that case
        // to ILLEGAL_PARAMS_NULL_JSONOBJECT instead of passing null to FileSystemApi.
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.access(params);
        // Example: if access returns null, the page receives "" rather than the text "null"; any
        // non-null result is serialized as it is.
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Same pipeline as access, but both gate names end in "Sync" ("swanAPI/accessSync",
     * "FileSystem.accessSync") and the call lands on FileSystemApi.accessSync, so either gate can
     * block this entry while still allowing access.
     */
    @JavascriptInterface
    public String accessSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/accessSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.accessSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.accessSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Bridge entry for appendFile. Renaming this Java method changes the name the page calls,
     * while the literals "swanAPI/appendFile" and "FileSystem.appendFile" below stay as written,
     * so the three must be kept in step when editing.
     */
    @JavascriptInterface
    public String appendFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/appendFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.appendFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.appendFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Forwards to FileSystemApi.appendFileSync after the "swanAPI/appendFileSync" and
     * "FileSystem.appendFileSync" gates. Like every method here, it builds no result of its own on
     * success and only serializes what FileSystemApi returns.
     */
    @JavascriptInterface
    public String appendFileSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/appendFileSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.appendFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.appendFileSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for copyFile. Trace for a call made while MasterIsolationHelper flags the container
     * for "FileSystem.copyFile": the lookup returns the cached API, gate one passes, gate two
     * returns true, and the page receives the 1001 "illegal swanApp, intercept for
     * preload/prefetch" JSON without param being read.
     */
    @JavascriptInterface
    public String copyFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/copyFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.copyFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.copyFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for copyFileSync. Trace for a param that parseParams rejects: the cached API is
     * fetched, both gates pass, parseResult.first reports failure, and that result's JSON is
     * returned, so FileSystemApi.copyFileSync is never reached.
     */
    @JavascriptInterface
    public String copyFileSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/copyFileSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.copyFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.copyFileSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for getFileInfo, one of the four calls here with no Sync twin (the others are
     * getSavedFileList, removeSavedFile and unzip); it follows the same order of gate, parse and
     * forward.
     */
    @JavascriptInterface
    public String getFileInfo(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/getFileInfo");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.getFileInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.getFileInfo(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for getSavedFileList. A param that parses to a null object is still rejected with
     * ILLEGAL_PARAMS_NULL_JSONOBJECT before FileSystemApi.getSavedFileList runs, so the page's
     * argument must parse to a non-null object even for this call.
     */
    @JavascriptInterface
    public String getSavedFileList(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/getSavedFileList");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.getSavedFileList")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.getSavedFileList(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for mkdir. The page-facing name and both gate strings use "mkdir", but the call is
     * forwarded to FileSystemApi.mkDir with a capital D, so a search for one spelling will not
     * find the other.
     */
    @JavascriptInterface
    public String mkdir(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/mkdir");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.mkdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.mkDir(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for mkdirSync, forwarded to FileSystemApi.mkDirSync with the same spelling split as
     * mkdir; the gate names stay lower-case as "swanAPI/mkdirSync" and "FileSystem.mkdirSync".
     */
    @JavascriptInterface
    public String mkdirSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/mkdirSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.mkdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.mkDirSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for readFile. Whatever FileSystemApi.readFile returns is serialized with toJsonString
     * on the thread that made the bridge call, and the page receives that string as the return
     * value of its call.
     */
    @JavascriptInterface
    public String readFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/readFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.readFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.readFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for readFileSync, gated under "swanAPI/readFileSync" and "FileSystem.readFileSync".
     * Each gate is decided afresh per call; apart from the cached FileSystemApi, nothing from an
     * earlier call to this or any other method is kept in this class.
     */
    @JavascriptInterface
    public String readFileSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/readFileSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.readFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.readFileSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for readdir. Unlike mkdir, the lower-case spelling is the same in the Java name, both
     * gate strings and the FileSystemApi method.
     */
    @JavascriptInterface
    public String readdir(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/readdir");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.readdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.readdir(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for readdirSync. The cached FileSystemApi is the object handed to shouldInterceptApi,
     * so the first gate sees the same instance that later runs readdirSync.
     */
    @JavascriptInterface
    public String readdirSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/readdirSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.readdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.readdirSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for removeSavedFile, which has no Sync counterpart in this class. A null result from
     * FileSystemApi.removeSavedFile reaches the page as an empty string, the only reply from this
     * method that is not JSON.
     */
    @JavascriptInterface
    public String removeSavedFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/removeSavedFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.removeSavedFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.removeSavedFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for rename, forwarded to FileSystemApi.rename with the parsed object. This class reads
     * no fields of the JSON itself, so any argument check beyond the null test happens outside it.
     */
    @JavascriptInterface
    public String rename(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/rename");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.rename")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.rename(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for renameSync, gated as "swanAPI/renameSync" and then "FileSystem.renameSync".
     * Swapping the two gate blocks would change which error a page sees when both would block,
     * since only the first one to fire is returned.
     */
    @JavascriptInterface
    public String renameSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/renameSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.renameSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.renameSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for rmdir. The 1001 code and its message are literals repeated in every method, so
     * changing them means editing all 28 copies.
     */
    @JavascriptInterface
    public String rmdir(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/rmdir");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.rmdir")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.rmdir(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for rmdirSync. getJSContainer is read fresh on each call, so the isolation gate judges
     * whichever container the context returns at that moment.
     */
    @JavascriptInterface
    public String rmdirSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/rmdirSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.rmdirSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.rmdirSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for saveFile. param is not checked for null in this class; that case is left to
     * parseParams, which runs only after both gates.
     */
    @JavascriptInterface
    public String saveFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/saveFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.saveFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.saveFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for saveFileSync. Like the others it returns a String, so whatever
     * FileSystemApi.saveFileSync produces crosses to JavaScript only in its toJsonString form.
     */
    @JavascriptInterface
    public String saveFileSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/saveFileSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.saveFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.saveFileSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for stat, forwarded to FileSystemApi.stat; if stat happens to be the first bridge call
     * made, its lookup is the one that creates and stores the shared FileSystemApi.
     */
    @JavascriptInterface
    public String stat(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/stat");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.stat")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.stat(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for statSync. Trace of a normal call: the cached API is found, shouldInterceptApi(api,
     * "swanAPI/statSync") gives first=false, intercept(container, "FileSystem.statSync") gives
     * false, parseParams succeeds with a non-null object, and the result of FileSystemApi.statSync
     * is serialized.
     */
    @JavascriptInterface
    public String statSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/statSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.statSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.statSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for unlink. Each early return in this method yields a complete JSON string, so the
     * page needs no special case except the empty string for a null result.
     */
    @JavascriptInterface
    public String unlink(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/unlink");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.unlink")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.unlink(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for unlinkSync, gated under its own "Sync" names, so either gate can treat it
     * separately from unlink.
     */
    @JavascriptInterface
    public String unlinkSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/unlinkSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.unlinkSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.unlinkSync(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for unzip, which has no Sync variant here. It is gated as "swanAPI/unzip" and
     * "FileSystem.unzip" before FileSystemApi.unzip sees the parsed object.
     */
    @JavascriptInterface
    public String unzip(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/unzip");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.unzip")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.unzip(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for writeFile. Nothing in this class dispatches by name, so a new bridge method needs
     * its own copy of these steps in this order (lookup, both gates, parse, null check, forward)
     * and a matching FileSystemApi method.
     */
    @JavascriptInterface
    public String writeFile(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/writeFile");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.writeFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.writeFile(params);
        return (res == null) ? "":res.toJsonString();
    }

    /**
     * Entry for writeFileSync, the last of the 28. It reuses the same cached FileSystemApi and
     * returns an empty string only when FileSystemApi.writeFileSync returns null.
     */
    @JavascriptInterface
    public String writeFileSync(String param) {
        FileSystemApi api = null;
        Object obj = mApis.get(String.valueOf(674832227));
        if (obj != null && obj instanceof FileSystemApi) {
            api = (FileSystemApi) obj;
        } else {
            api = new  FileSystemApi(mSwanApiContext);
            mApis.put(String.valueOf(674832227), api);
        }
        //拦截后置检查
        Pair<Boolean, ISwanApiResult> interceptionResult = SwanApiSafeUtils.shouldInterceptApi(api,"swanAPI/writeFileSync");
        if (interceptionResult.first) {
            return interceptionResult.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),"FileSystem.writeFileSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
        if (!parseResult.first.isSuccess()) {
            return parseResult.first.toJsonString();
        }
        JSONObject params = parseResult.second;
        if(params == null){
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
        }
        ISwanApiResult res = api.writeFileSync(params);
        return (res == null) ? "":res.toJsonString();
    }

 }
