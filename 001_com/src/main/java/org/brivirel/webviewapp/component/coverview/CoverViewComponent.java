/*
 * Exposes CoverView as the native component for the "n-cover-view" schema. It creates the view and
 * links it back to itself, then passes props, styles and child components to it. After styles are
 * applied, it passes the inner container and the outer view to the padding and background helpers.
 */
package org.brivirel.webviewapp.component.coverview;

import android.content.Context;

import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONObject;

/**
 * Description: Cover view
 */
@WidgetSchema( name = "n-cover-view")
public class CoverViewComponent extends NativeComponent<CoverView> {
    /**
     * Set in createViewImpl; releaseView checks it because it stays null if the view was never
     * created.
     */
    public CoverView coverView;

    public CoverViewComponent(QaWebView webView, Context context, String name) {
        super(webView, context, name);
    }

    @Override
    public CoverView createViewImpl() {
        coverView = new CoverView(context);
        coverView.setNativeComponent(this);
        return coverView;
    }

    @Override
    public void applyProps(JSONObject propsInfos) {
        hostView.setAttributes(propsInfos);
    }

    @Override
    public void applyStyles(JSONObject styles) {
        hostView.setStyles(styles);
        setPadding(hostView.getContainer());
        setBackground(hostView);
    }

    @Override
    public boolean addChildView(NativeComponent nativeComponent) {
        hostView.addComponent(nativeComponent);
        // Always reports that the child was added.
        return true;
    }

    @Override
    public void releaseView() {
        if (coverView != null) {
            // Release only strips clickable spans from the text; children and the view itself are
            // not detached here.
            coverView.clearClickSpans();
        }
    }

}
