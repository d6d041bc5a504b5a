package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.core.callback.IShowInvoker;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;

import java.util.List;
import java.util.Map;

/**
 * Binds an ad's compliance views: a click on a view of the first, second or third list opens the
 * privacy, permission or app description page (IPrivacyShowManager types 0, 1, 2; the order
 * AdPrivacyComponent passes its views in), then tells the list's listener; closing the page
 * tells it too.
 */
public class PrivacyTool {

    public interface IComplianceViewListener {
        void onClick(View view);

        void onClose();
    }

    public static void bindToCompliance(Context context, List<View> privacyViews, IComplianceViewListener privacyListener,
                                        List<View> permissionViews, IComplianceViewListener permissionListener,
                                        List<View> descViews, IComplianceViewListener descListener,
                                        IPrivacyShowManager manager, ComplianceInfo info) {
        bind(context, privacyViews, privacyListener, 0, manager, info);
        bind(context, permissionViews, permissionListener, 1, manager, info);
        bind(context, descViews, descListener, 2, manager, info);
    }

    private static void bind(final Context context, List<View> views, final IComplianceViewListener listener, final int type,
                             final IPrivacyShowManager manager, final ComplianceInfo info) {
        if (views == null || manager == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manager.show(context, type, info, new IWebShowCallback.Stub() {
                        @Override
                        public void onDlClick(Map dlClickExt) {
                        }

                        @Override
                        public void onWebViewClose(OnCloseExt onCloseExt) {
                            if (listener != null) {
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onWebViewShow(OnShowExt onShowExt, IShowInvoker showInvoker) {
                        }
                    });
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
