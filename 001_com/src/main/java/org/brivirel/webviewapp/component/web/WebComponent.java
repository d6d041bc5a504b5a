/*
 * Hosts a web page as the "n-web-view" widget and wires it to the surrounding hybrid runtime.
 * createViewImpl builds the view with a progress bar and a title listener, and applyProps passes
 * each key to applyProp. applyProp loads src, turns the load, error and message bindings on or
 * off, or sets the cookie policy. postMessage delivers a message only if the host's current URL
 * matches a set of URL entries. That set comes from the app info and holds the current src in
 * quoted form. Activity pause and resume reach the view once setComponentCallback has registered
 * the component, and destroy undoes that registration and tears the view down.
 */
package org.brivirel.webviewapp.component.web;

import app.core.WebAppInfo;
import app.core.FileCacheProvider;
import app.core.HybridHost;
import app.core.PageManager;
import app.core.ParamUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.collection.ArraySet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The schema lists four attributes, while applyProp also acts on allowthirdpartycookies.
 */
@WidgetSchema(
        name = "n-web-view",
        attributes = {
                @ParamSchema(param = "src")
            , @ParamSchema(param = WebComponent.BIND_MESSAGE)
            , @ParamSchema(param = WebComponent.BIND_LOAD)
            , @ParamSchema(param = WebComponent.BIND_ERROR)
        }
)
public class WebComponent extends NativeComponent<WebViewImpl> implements ActivityStateListener {
    public static final String TAG = "WebComponent";
    public static final String RELOAD = "reload";
    public static final String FORWARD = "forward";
    public static final String BACK = "back";
    public static final String CAN_FORWARD = "canForward";
    public static final String CAN_BACK = "canBack";
    public static final String POST_MESSAGE = "postMessage";
    public static final String PAGE_START = "pagestart";
    public static final String PAGE_FINISH = "pagefinish";
    public static final String TITLE_RECEIVE = "titlereceive";

    public static final String ERROR = "error";
    public static final String MESSAGE = "message";
    public static final String BIND_MESSAGE = "bindmessage";
    public static final String BIND_LOAD = "bindload";
    public static final String BIND_ERROR = "binderror";
    public static final String TRUSTED_URLS = "trustedUrls";
    public static final String ALLOW_THIRD_PARTY_COOKIES = "allowthirdpartycookies";
    public static final String STATE = "state";

    // The load and error listeners read these flags on every event, so a listener that is still
    // attached sends nothing once its flag is false; updateBindListener sets them.
    public boolean bindLoad = false;
    public boolean bindError = false;
    public boolean bindMessage = false;
    // Each entry must be the text of one JSON value, because checkUrlTrusted joins the entries
    // into a JSON array text; createViewImpl replaces this reference with the set the app info
    // returns.
    public ArraySet<String> trustedUrls = new ArraySet<>();
    public ArraySet<String> trustedUrlSet;
    public String quotedSrc;

    // Width and height report -1 and left and top report 0, whatever the view's real layout.
    @Override
    public int getHeight() {
        return -1;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    public WebComponent(QaWebView parent, Context context, String id) {
        super(parent, context, id);
    }

    @Override
    public WebViewImpl createViewImpl() {
        // Without a hybrid manager, trustedUrls keeps its empty initial set, so only a later src
        // entry can match.
        if (hybridManager != null) {
            WebAppInfo appInfo = hybridManager.getAppInfo();
            if (appInfo != null) {
                // These are static fields, so every WebViewImpl sees the values of the app that
                // created a view most recently.
                WebViewImpl.versionName = appInfo.getVersionName();
                WebViewImpl.packageName = appInfo.getPackage();
                trustedUrls = appInfo.getTrustedUrls();
            }
        }else{
            Log.w(TAG,"hybridManager is null. get TrustedUrls failed.");
        }
        WebViewImpl webViewImpl = new WebViewImpl(this.context);
        WebProgressBar mPgv = new WebProgressBar(this.context);
        webViewImpl.addView(mPgv);
        // Page progress is fed as TYPE_INCREMENT, so the bar only takes it as a target to animate
        // toward; on completion it is set to 100 and then reset(true), which hides the bar.
        webViewImpl.setOnProgressListener(new WebViewImpl.ProgressListener() {
            @Override
            public void onProgressComplete() {
                mPgv.setProgress(100, WebProgressBar.TYPE_SET);
                mPgv.reset(true);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPgv.setProgress(newProgress, WebProgressBar.TYPE_INCREMENT);
            }
        });

        // Links the view back to this component before it is returned as hostView.
        webViewImpl.setComponent(this);
        //set title to pageManager
        setTitleListener(webViewImpl);
        return webViewImpl;
    }

    public void loadUrl3(String url) {
        // Calls made before the view exists, or with an empty url, are dropped rather than queued.
        if (TextUtils.isEmpty(url) || null == hostView) {
            return;
        }

        hostView.loadUrl(url);
    }

    // data is spliced into the call without quoting, so it must already be a valid script
    // expression such as a JSON text; the work is posted to the UI thread, where WebView calls
    // must run.
    public void invokeApiCallback(final String data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hostView is checked inside run because destroy may clear it between the post and
                // the run.
                if (hostView != null) {
                    String url = "javascript:window.__qajs_api_callback(" + data + ")";
                    hostView.evaluateJavascript(url, null);
                } else {
                    Log.w(TAG,"@JSDK host is null, execute data failed.");
                }
            }
        });
    }

    // The message value must be a String, or the cast throws ClassCastException; JSONObject.quote
    // turns it into one escaped script string literal, so quotes or newlines in it cannot end the
    // call early.
    public void postMessage(Map<String, Object> param) {
        Object view = param.get(MESSAGE);
        if (view != null) {
            String message = (String) view;
            // The trust check uses the host's current URL, and the message is delivered only if
            // that URL passes.
            checkUrlTrusted(hostView.getUrl(), new TrustCallback() {
                @Override
                public void onTrusted() {
                    String script = "system.onmessage(" + JSONObject.quote(message) + ")";
                    if(hostView!=null) {
                        hostView.evaluateJavascript(script, null);
                    }
                }

                @Override
                public void onUnTrusted() {
                    Log.w(TAG,"post message failed, because current url not match trusted url");
                }
            });
        }
    }

    // Unlike removeListener, this also clears the title listener; the bind flags are left as they
    // are.
    public void removeAllListeners() {
        if(null==hostView){
            return;
        }
        hostView.setOnTitleReceiveListener(null);
        hostView.setOnErrorListener(null);
        hostView.setOnPageLoadSuccessListener(null);
        setPageBackListener(false);
    }

    // Always returns true, even for unknown types or when no view exists; the message binding
    // lives on the hybrid manager's page-back listeners, not on the view.
    public boolean removeListener(String type) {
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        if(null==hostView){
            return true;
        }
        switch (type) {
            case BIND_LOAD:
                hostView.setOnPageLoadSuccessListener(null);
                return true;
            case BIND_ERROR:
                hostView.setOnErrorListener(null);
                return true;
            case BIND_MESSAGE:
                setPageBackListener(false);
                return true;
            default:
                return true;

        }
    }

    // Each set call replaces the view's single listener of that kind, so adding the same type
    // twice leaves one listener.
    public void addListener(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if(null==hostView){
            return;
        }
        if (type.equals(BIND_LOAD)) {
            hostView.setOnPageLoadSuccessListener(new WebViewImpl.PageLoadListener() {
                @Override
                public void onPageLoadSuccess(String param1) {
                    if (!bindLoad){
                        return;
                    }
                    try {
                        JSONObject loadData = new JSONObject();
                        // The load event payload is {"src": <loaded url>}, sent under the
                        // BIND_LOAD name.
                        loadData.put("src", param1);
                        sendEvent(BIND_LOAD, "eventhandle", loadData);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error:" + e);
                    }
                }
            });
        } else if (type.equals(BIND_ERROR)) {
            hostView.setOnErrorListener(new WebViewImpl.ErrorListener() {
                @Override
                public void onError(String code, Object param2, String param3) {
                    if (!bindError){
                        return;
                    }
                    try {
                        JSONObject errorData = new JSONObject();
                        // Only the third callback argument reaches the page, as {"src": ...}.
                        errorData.put("src", param3);
                        sendEvent(BIND_ERROR, "eventhandle", errorData);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error:" + e);
                    }
                }
            });
        } else if (type.equals(BIND_MESSAGE)) {
            setPageBackListener(true);
        }
    }

    // Titles go to the page manager under the page index parsed from ref; "about:blank" in any
    // letter case is skipped.
    public final void setTitleListener(WebViewImpl webView){
        webView.setOnTitleReceiveListener(new WebViewImpl.TitleListener() {
            @Override
            public void onTitleReceive(String str) {
                PageManager pageManager = null;
                if(hybridManager!=null) {
                    pageManager = hybridManager.getPageManager();
                }else{
                    Log.w(TAG,"mHybridManager is null.");
                }
                if (pageManager != null) {
                    if(!str.equalsIgnoreCase("about:blank")) {
                        // ref must parse as an int, or parseInt throws
                        // NumberFormatException.
                        pageManager.setTitle(Integer.parseInt(ref), str);
                    }else{
                        Log.w(TAG, "title is about:blank.do not set to titleBar.");
                    }
                } else {
                    Log.w(TAG, "pageManager is null.");
                }
            }
        });
    }

    // Only one of the two methods is called for each check that runs.
    public interface TrustCallback {
        void onTrusted();
        void onUnTrusted();
    }

    // Joins the entries into "[a, b]" text and tests src as is, then decoded through
    // checkTrustedUrlAccess; if src is empty or listener is null, neither callback is called at
    // all.
    public final void checkUrlTrusted(String src, TrustCallback listener) {
        if (!TextUtils.isEmpty(src) && listener != null) {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            int i = 0;
            // ArraySet order follows hashing, so item order in the text is arbitrary; a match
            // succeeds on any item, so order does not change the result.
            for (int len = trustedUrls.size(); i < len; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(trustedUrls.valueAt(i));
            }
            builder.append(']');
            String trustedUrl = builder.toString();
            // The check runs here, not in the page, so the page's script cannot change its result.
            if (matchesTrusted(src, trustedUrl)) {
                listener.onTrusted();
            } else {
                checkTrustedUrlAccess(src, trustedUrl, listener);
            }
        }
    }

    // This is the second stage of the trust check. An empty src or trustedUrl reports untrusted
    // without checking anything.
    public final void checkTrustedUrlAccess(String src, String trustedUrl, TrustCallback listener) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(trustedUrl)) {
            String decodedSrc = decodeUrl(src);
            // decodeUrl returns null when src has a bad escape such as "%zz"; that case is
            // compared as "", which only an item equal to "" or a regexp matching the empty string
            // accepts.
            if (matchesTrusted(decodedSrc == null ? "" : decodedSrc, trustedUrl)) {
                listener.onTrusted();
            } else {
                listener.onUnTrusted();
            }
        } else {
            if (listener != null) {
                listener.onUnTrusted();
            } else {
                Log.e(TAG, "checkDecodeUrl listener null");
            }
        }
    }

    // trustedUrl is the list of JS literals: a string item must equal the url, and a
    // {type: 'regexp', source, flags} item must find a match in it. Anything unreadable matches none.
    private static boolean matchesTrusted(String url, String trustedUrl) {
        try {
            JSONArray items = new JSONArray(trustedUrl);
            for (int i = 0; i < items.length(); i++) {
                Object item = items.get(i);
                if (item instanceof String) {
                    if (url.equals(item)) {
                        return true;
                    }
                } else if (item instanceof JSONObject && "regexp".equals(((JSONObject) item).opt("type"))) {
                    String flags = ((JSONObject) item).optString("flags");
                    // JavaScript flags are mapped to Java ones: i gives case-insensitive matching
                    // with Unicode case folding, m gives MULTILINE and s gives DOTALL; other
                    // letters such as g have no effect.
                    int mode = (flags.contains("i") ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0)
                            | (flags.contains("m") ? Pattern.MULTILINE : 0)
                            | (flags.contains("s") ? Pattern.DOTALL : 0);
                    Matcher matcher = Pattern.compile(((JSONObject) item).optString("source"), mode).matcher(url);
                    if (flags.contains("y") ? matcher.lookingAt() : matcher.find()) {
                        return true;
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "trusted urls unreadable: " + trustedUrl, e);
        }
        return false;
    }

    // Returns an empty or null input unchanged and null when decoding fails; URLDecoder also turns
    // '+' into a space, so "a%2Fb+c" becomes "a/b c".
    public static String decodeUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String decodeUrl = null;
        try {
            decodeUrl = URLDecoder.decode(str, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Log.e(TAG, "decode url failed: " + str, e);
        }

        return decodeUrl;
    }

    // The flag is set before the listener is added or removed, so the new listener sees the new
    // value; with no view the whole call is skipped and the flag keeps its old value.
    private void updateBindListener(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if(null==hostView){
            return;
        }
        switch (key) {
            case BIND_LOAD:
                bindLoad = value;
                break;
            case BIND_ERROR:
                bindError = value;
                break;
            case BIND_MESSAGE:
                bindMessage = value;
                break;
            default:
                break;
        }
        if (value) {
            addListener(key);
        } else {
            removeListener(key);
        }
    }

    public boolean applyProp(String name, Object value) {
        switch (name) {
            // Swaps the previous src's quoted entry for the new one before loading, so a host URL
            // equal to src matches the list.
            case "src":
                String src = ParamUtils.toText(value);
                trustedUrls.remove(quotedSrc);
                quotedSrc = JSONObject.quote(src);
                if (!TextUtils.isEmpty(quotedSrc)) {
                    trustedUrls.add(quotedSrc);
                }
                loadUrl3(src);
                return true;
            case BIND_MESSAGE:
            case BIND_ERROR:
            case BIND_LOAD:
                updateBindListener(name, ParamUtils.toBoolean(value, false));
                return true;
            case ALLOW_THIRD_PARTY_COOKIES:
                // Parse failures fall back to false.
                Boolean allowThirdPartyCookies = ParamUtils.toBoolean(value, false);
                hostView.setAllowThirdPartyCookies(allowThirdPartyCookies);
                return true;
            default:
                // Names this component does not handle are ignored but still reported as handled.
                return true;
        }
    }

    @Override
    public void applyProps(JSONObject props) {
        if (props == null) {
            return;
        }
        try {
            Iterator<String> iterator = props.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().intern();
                // A JSONException stops the loop, so later keys are not applied.
                applyProp(key, props.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    @Override
    public void applyStyles(JSONObject props) {
        if (props == null) {
            return;
        }
        try {
            Iterator<String> iterator = props.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().intern();
                // Styles go through applyProp too, so only keys it knows, such as src or the bind
                // names, have any effect.
                applyProp(key, props.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    @Override
    public void destroy() {
        // Listeners are removed while hostView is still set, because removeAllListeners does
        // nothing once it is null; the view is detached from its parent before it is destroyed.
        if (hostView != null) {
            removeAllListeners();
            ViewParent parentView = hostView.getParent();
            if (parentView != null && parentView instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parentView;
                parentViewGroup.removeView(hostView);
            }
            hostView.destroy();
            // Clearing hostView turns later calls such as loadUrl3, the listener methods or pause
            // and resume into no-ops.
            hostView = null;
        }
        if (componentCallback != null) {
            // Undoes the registration made in setComponentCallback.
            componentCallback.removeActivityStateListener(this);
        }
        super.destroy();
    }

    public void onPrepared() {
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {
        // Pauses and resumes the view along with the activity, once setComponentCallback has
        // registered this component.
        if (hostView != null) {
            hostView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (hostView != null) {
            hostView.onResume();
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void setComponentCallback(FileCacheProvider callback) {
        super.setComponentCallback(callback);
        // Registration relies on the superclass having stored the callback in componentCallback.
        this.componentCallback.addActivityStateListener(this);
    }

    // Adds quotedSrc back in case the set was replaced after src was applied, then returns the
    // live set, not a copy.
    public ArraySet<String> getTrustedUrls() {
        if (!TextUtils.isEmpty(quotedSrc)) {
            trustedUrls.add(quotedSrc);
        }
        return trustedUrls;
    }

    // A single instance is kept so that the add and remove calls in setPageBackListener refer to
    // the same object.
    public HybridHost.PageBackListener pageBackListener = new HybridHost.PageBackListener() {
        @Override
        public void onPageBack() {
            // The page is told about back navigation only while the message binding is on.
            if (isBindMessage() && hostView != null) {
                hostView.notifyPageBack();
            } else {
                Log.i(TAG, "@JSDK on page back isBindMessage is not true or host is null.");
            }

        }
    };

    // True adds and false removes the shared pageBackListener; with no hybrid manager the call
    // only logs.
    public final void setPageBackListener(boolean isAdded) {
        if (hybridManager != null) {
            if (isAdded) {
                hybridManager.addPageBackListener(pageBackListener);
            } else {
                hybridManager.removePageBackListener(pageBackListener);
            }
        } else {
            Log.w(TAG, "PageBackByClickListener hybridManager is null. can't add? " + isAdded);
        }
    }

    public boolean isBindMessage() {
        return bindMessage;
    }
}
