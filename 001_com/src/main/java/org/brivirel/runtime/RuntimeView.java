package org.brivirel.runtime;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.v100800.PageInfo;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.component.constants.Attributes;
import org.brivirel.model.AppInfo;
import org.brivirel.model.CardInfo;

/**
 * The view the runtime screen shows an app in. It loads the page a request names; while the app
 * is not installed it says so instead.
 */
public class RuntimeView extends FrameLayout implements HybridView {
    private final String mPackage;
    private final TextView mMessageView;
    private HybridManager mHybridManager;
    private HybridRequest.HapRequest mRequest;
    private boolean mForceRefreshable;

    public RuntimeView(Context context, String pkg) {
        super(context);
        mPackage = pkg;
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        addView(mMessageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setHybridManager(HybridManager hybridManager) {
        mHybridManager = hybridManager;
    }

    /** Shows the page of the request. */
    public void loadRequest(HybridRequest.HapRequest request) {
        mRequest = request;
        AppInfo appInfo = getApplicationContext().getAppInfo();
        if (appInfo == null) {
            mMessageView.setText(getContext().getString(R.string.dlg_page_error_message));
            return;
        }
        mMessageView.setText(getContext().getString(R.string.label_loading));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(appInfo.getName());
        }
    }

    public HybridRequest.HapRequest getRequest() {
        return mRequest;
    }

    /** The text the view shows, while there is no page in it. */
    public CharSequence getMessage() {
        return mMessageView.getText();
    }

    @Override
    public Context getActivity() {
        return getContext();
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public HybridManager getHybridManager() {
        return mHybridManager;
    }

    @Override
    public String getPackage() {
        return mPackage;
    }

    @Override
    public ApplicationContext getApplicationContext() {
        return HapEngine.getInstance(mPackage).getApplicationContext();
    }

    /** Converts the app's design units to the pixels of this view, as Attributes does. */
    @Override
    public PageInfo getViewPortRuler() {
        return mViewPortRuler;
    }

    private final PageInfo mViewPortRuler = new PageInfo() {
        @Override
        public String getLabel() {
            return mPackage;
        }

        @Override
        public String getName() {
            return mRequest == null ? null : mRequest.getPageName();
        }

        @Override
        public int getWidth() {
            return RuntimeView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return RuntimeView.this.getHeight();
        }

        @Override
        public int getDepth() {
            return 0;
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
        public float scaleOut(float designPx) {
            return Attributes.getFloat(HapEngine.getInstance(mPackage), designPx + "px", 0);
        }

        @Override
        public float scaleIn(float px) {
            float unit = scaleOut(1);
            return unit == 0 ? 0 : px / unit;
        }
    };

    @Override
    public CardInfo getCurrentPageCardInfo() {
        return null;
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        mHybridManager.addLifecycleListener(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        mHybridManager.removeLifecycleListener(listener);
    }

    @Override
    public boolean isRefreshable() {
        return mForceRefreshable;
    }

    @Override
    public void setForceRefreshable(boolean forceRefreshable) {
        mForceRefreshable = forceRefreshable;
    }
}
