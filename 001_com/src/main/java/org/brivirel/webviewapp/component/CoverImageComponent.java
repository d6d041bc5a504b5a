/*
 * Registers the "n-cover-image" widget with its src, bindload and binderror attributes and adapts
 * CoverImage to the NativeComponent lifecycle: createViewImpl builds the view wired back to this
 * component, props and styles are forwarded to it, and releaseView drops its image view.
 */
package org.brivirel.webviewapp.component;

import android.content.Context;

import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONObject;

@WidgetSchema(
        name = "n-cover-image",
        attributes = {
                @ParamSchema(param = "src"),
                @ParamSchema(param = "bindload"),
                @ParamSchema(param = "binderror")
        })
public class CoverImageComponent extends NativeComponent<CoverImage> {

    public static final String TAG = "CoverImageComponent";
    // Same object as hostView once created; it is null before createView, which releaseView
    // checks.
    public CoverImage coverImage;

    public CoverImageComponent(QaWebView webView, Context mContext, String mId) {
        super(webView, mContext, mId);
    }

    @Override
    public void applyProps(JSONObject props) {
        hostView.applyProps(props);
    }

    @Override
    public void applyStyles(JSONObject styles) {
        hostView.applyStyles(styles);
    }

    @Override
    public void releaseView() {
        if (coverImage != null) {
          coverImage.releaseImage();
        }
    }

    @Override
    public CoverImage createViewImpl() {
        coverImage = new CoverImage(context);
        coverImage.setNativeComponent(this);
        return coverImage;
    }
}
