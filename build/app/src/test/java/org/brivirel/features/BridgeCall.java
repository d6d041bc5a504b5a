package org.brivirel.features;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.core.v100800.PageInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.model.CardInfo;

/**
 * A page's call of a feature as the runtime's ExtensionManager builds it: the Request carries the
 * action, the raw JSON params, the app's context, the page's view and native interface, and a
 * callback; the answers the callback gets are kept in order.
 */
final class BridgeCall {
    final HybridManager hybridManager;
    final ApplicationContext applicationContext;
    final List<Response> answers = new CopyOnWriteArrayList<>();

    BridgeCall(Activity activity, String pkg) {
        applicationContext = new ApplicationContext(activity, pkg);
        hybridManager = new HybridManager(activity, new PageView(), pkg);
    }

    Request request(String feature, String action, String rawParams) {
        Request request = new Request();
        request.setApiName(feature);
        request.setAction(action);
        request.setRawParams(rawParams);
        request.setApplicationContext(applicationContext);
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
