/*
 * Hosts one FlexImageView that fills the layout and is stretched to its bounds, and reports image
 * load results back to the web page through the owning NativeComponent. applyProps sets the source
 * and turns the load and error reports on or off, applyStyles copies padding and background from
 * the component, and onMeasure caps the size by the component's maximum width and height.
 * setNativeComponent must run before any of these and before any load callback, since each
 * dereferences nativeComponent.
 */
package org.brivirel.webviewapp.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.Iterator;

import org.brivirel.widgets.view.image.FlexImageView;
import org.json.JSONObject;

public class CoverImage extends LinearLayout {
    public static final String TAG = "CoverImage";

    public static final String EVENT_HANDLE = "eventhandle";
    public static final String BIND_LOAD = "bindload";
    public static final String BIND_ERROR = "binderror";

    /**
     * Both start false, so no load or error event reaches the page until props enable them.
     */
    public boolean loadBound = false;
    public boolean errorBound = false;
    public FlexImageView imageView;
    public NativeComponent nativeComponent;

    public CoverImage(Context context) {
        this(context, null);
    }

    public CoverImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new FlexImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnLoadStatusListener(new FlexImageView.OnLoadStatusListener() {
            @Override
            public void onLoadComplete(int w, int h) {
                if (loadBound) {
                    // The arguments map to (type, action), so the page gets type "eventhandle" and
                    // action "bindload", plus the view's current size in dp.
                    nativeComponent.sendMessageToWebview(EVENT_HANDLE, BIND_LOAD);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (errorBound) {
                    String errorMsg = e.getMessage();
                    nativeComponent.sendMessageToWebview(EVENT_HANDLE, BIND_ERROR, errorMsg);
                }
            }
        });
    }

    /**
     * Keys are handled in the JSON object's iteration order and unknown keys are ignored; if "src"
     * comes before "binderror", an empty src is checked against the previous errorBound value.
     */
    public void applyProps(JSONObject props) {
        Iterator<String> iterator = props.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            switch (key) {
                case "src":
                    setSrc(props.optString(key));
                    break;
                case "bindload":
                    loadBound = props.optBoolean(key);
                    break;
                case "binderror":
                    errorBound = props.optBoolean(key);
                    break;
            }
        }
    }

    /**
     * The styles argument is unused; padding and background come from fields the component filled
     * in bindStyles.
     */
    public void applyStyles(JSONObject styles) {
        nativeComponent.setPadding(this);
        nativeComponent.setBackground(this);
    }

    public void releaseImage() {
        imageView = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec of 800 px with maxWidth 600 becomes 600 px in the same mode.
        int width = nativeComponent.makeWidthMeasureSpec(widthMeasureSpec);
        int height = nativeComponent.makeHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(width, height);
    }

    public void setSrc(String src) {
        // An empty src leaves the current image untouched and, when errors are bound, sends "src
        // is empty" as the error detail.
        if(!TextUtils.isEmpty(src)) {
            Uri imageUri = nativeComponent.tryParseUri(src);
            imageView.setSource(imageUri);
        }

        if(errorBound && TextUtils.isEmpty(src)) {
            nativeComponent.sendMessageToWebview(EVENT_HANDLE, BIND_ERROR, "src is empty");
        }
    }

    public void setNativeComponent(NativeComponent nativeComponent) {
        this.nativeComponent = nativeComponent;
    }
}
