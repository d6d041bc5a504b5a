package org.brivirel.features;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import app.core.v100800.PageInfo;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.model.CardInfo;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's call of a feature as the runtime's ExtensionManager builds it: the Request carries the
 * action, the raw JSON params, the app's context, the page's view and native interface, and a
 * callback; the answers the callback gets are kept in order.
 */
public final class BridgeCall {
    public final HybridManager hybridManager;
    public final ApplicationContext applicationContext;
    public final List<Response> answers = new CopyOnWriteArrayList<>();

    public BridgeCall(Activity activity, String pkg) {
        Runtime.getInstance().onCreate(activity);
        AppUtil.setContext(activity);
        applicationContext = new ApplicationContext(activity, pkg);
        hybridManager = new HybridManager(activity, new PageView(), pkg);
    }

    /**
     * The runtime's key-value store as the app picks it on this host: the package gets the native
     * library folder a device gives it, and MMKVUtil.getInstance() chooses the store afresh for the
     * test's app (over SharedPreferences, as MMKV's native library does not load on the JVM).
     */
    public static void useSharedPreferencesStore() throws Exception {
        giveNativeLibraryDir();
        Field instance = MMKVUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The host's part of an install: the package's native library folder, as a device sets it. */
    public static void giveNativeLibraryDir() {
        Application application = RuntimeEnvironment.getApplication();
        File dir = new File(application.getApplicationInfo().dataDir, "lib");
        dir.mkdirs();
        application.getApplicationInfo().nativeLibraryDir = dir.getPath();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.nativeLibraryDir = dir.getPath();
    }

    /** Waits until the callback got count answers; false when they do not come in time. */
    public boolean awaitAnswers(int count) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (answers.size() < count && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return answers.size() >= count;
    }

    /** The call as a page makes it: by feature name, through the page's ExtensionManager, which finds the feature from the @Index lists. */
    public Response invoke(String feature, String action, String rawParams) {
        return hybridManager.getExtensionManager().invokeWithCallback(feature, action, rawParams, null, 0,
                new Callback(null, "1", Extension.Mode.ASYNC) {
                    @Override
                    public void callback(Response response) {
                        answers.add(response);
                    }
                });
    }

    public Request request(String feature, String action, String rawParams) {
        Request request = new Request();
        request.setApiName(feature);
        request.setAction(action);
        request.setRawParams(rawParams);
        request.setApplicationContext(applicationContext);
        request.setHapEngine(hybridManager.getHapEngine());
        request.setNativeInterface(hybridManager.getNativeInterface());
        request.setView(hybridManager.getHybridView());
        request.setCallback(new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        });
        return request;
    }

    /**
     * The host's provider table: ProviderManager forwards to the proxy the runtime sets. install
     * puts a fresh table in place and gives back the one it replaced, for restore.
     */
    public static final class Providers extends ProviderManager {
        private final Map<String, Object> mTable = new HashMap<>();

        public static ProviderManager install() {
            ProviderManager previous = ProviderManager.getDefault().getProxy();
            ProviderManager.getDefault().setProxy(new Providers());
            return previous;
        }

        public static void restore(ProviderManager previous) {
            ProviderManager.getDefault().setProxy(previous);
        }

        @Override
        public synchronized void addProvider(String key, Object provider) {
            mTable.put(key, provider);
        }

        @Override
        public synchronized <T> T getProvider(String key) {
            return (T) mTable.get(key);
        }
    }

    /** The page's view: only what the features reach through it. */
    private final class PageView implements HybridView {
        @Override
        public Context getActivity() {
            return hybridManager.getActivity();
        }

        @Override
        public View getWebView() {
            return null;
        }

        @Override
        public HybridManager getHybridManager() {
            return hybridManager;
        }

        @Override
        public String getPackage() {
            return applicationContext.getPackage();
        }

        @Override
        public ApplicationContext getApplicationContext() {
            return applicationContext;
        }

        @Override
        public PageInfo getViewPortRuler() {
            return null;
        }

        @Override
        public CardInfo getCurrentPageCardInfo() {
            return null;
        }

        @Override
        public void addLifecycleListener(LifecycleListener listener) {
        }

        @Override
        public void removeLifecycleListener(LifecycleListener listener) {
        }

        @Override
        public boolean isRefreshable() {
            return false;
        }

        @Override
        public void setForceRefreshable(boolean forceRefreshable) {
        }
    }
}
