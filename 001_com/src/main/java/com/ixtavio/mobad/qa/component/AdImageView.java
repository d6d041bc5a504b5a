/*
 * Renders one image element of a native ad. applyStyle reads the image slot, corner radius and a
 * position and size box from the style JSON, and checks them against the ranges that setSize set
 * from the container, so setSize is expected to run first. It then creates or reuses the image
 * view and loads the chosen picture. Loading is asynchronous: the success callback hands the
 * bitmap to TaskExecutor, which applies the stored scale type and reports the render.
 * getLayoutParams turns the same width, height, left and top values into size and margins, so it
 * reflects the last applyStyle.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.nativead.utils.NativeImageUtils;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;
import com.ixtavio.mobad.qa.nativeadvance.style.ImageStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;
import com.ixtavio.mobad.qa.service.TaskExecutor;

import org.json.JSONObject;

public class AdImageView extends BaseComponent {
    /**
     * Selects which data file supplies the picture; it is parsed from the style JSON and switched
     * on in getImageUrl.
     */
    private final ImageStyle imageStyle = new ImageStyle();

    /**
     * Each IntStyle starts with the range 0 to Integer.MAX_VALUE; setSize narrows the position and
     * size ranges to the container, while borderRadius keeps this open upper bound.
     */
    private final IntStyle borderRadiusProp = new IntStyle("borderRadius", 0, Integer.MAX_VALUE);
    private final IntStyle leftProp = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topProp = new IntStyle("top", 0, Integer.MAX_VALUE);
    private final IntStyle widthProp = new IntStyle("width", 0, Integer.MAX_VALUE);
    private final IntStyle heightProp = new IntStyle("height", 0, Integer.MAX_VALUE);

    /**
     * Held as an ordinal of ImageView.ScaleType with FIT_CENTER as the starting value, and turned
     * back into a scale type by NativeAdvanceAdUtils.getScaleType2 when the bitmap is applied.
     */
    private int scaleType = ImageView.ScaleType.FIT_CENTER.ordinal();

    public AdImageView(Context context, ReportListener reporter) {
        super(context, ElementType2.AD_IMAGE, reporter);
    }

    /**
     * Read from the posted Runnable, so the scale type used is the one current when the bitmap is
     * shown, not when loading started.
     */
    public static int getScaleTypeValue(AdImageView image) {
        return image.scaleType;
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // Reuses the params already attached to the view, so other fields on them are kept; only
        // width, height and the two margins are overwritten below.
        RelativeLayout.LayoutParams lp = view != null ? (RelativeLayout.LayoutParams) view.getLayoutParams() : null;
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(IntStyle.valueOf(widthProp), IntStyle.valueOf(heightProp));
        }
        lp.width = IntStyle.valueOf(widthProp);
        lp.height = IntStyle.valueOf(heightProp);
        lp.topMargin = IntStyle.valueOf(topProp);
        lp.leftMargin = IntStyle.valueOf(leftProp);
        return lp;
    }

    private String getImageUrl(NativeAdvanceDataWrapper data) {
        String url = "";
        if (data != null) {
            try {
                // The slot picks the list and index: ICON reads icon 0, IMG_1 reads image 0, IMG_2
                // image 1 and IMG_3 image 2; a value not listed here leaves the URL empty.
                switch (ImageStyle.valueOf(imageStyle)) {
                    case ICON:
                        url = NativeAdvanceAdUtils.getFileUrl(
                                NativeAdvanceAdUtils.getAdFile(data.getIconFiles(), 0));
                        break;
                    case IMG_1:
                        url = NativeAdvanceAdUtils.getFileUrl(
                                NativeAdvanceAdUtils.getAdFile(data.getImgFiles(), 0));
                        break;
                    case IMG_2:
                        url = NativeAdvanceAdUtils.getFileUrl(
                                NativeAdvanceAdUtils.getAdFile(data.getImgFiles(), 1));
                        break;
                    case IMG_3:
                        url = NativeAdvanceAdUtils.getFileUrl(
                                NativeAdvanceAdUtils.getAdFile(data.getImgFiles(), 2));
                        break;
                }
            } catch (Exception e) {
                // Any exception from the lookup is logged and leaves the URL empty, which
                // applyStyle then reports as error 1005.
                LogTool.w("NAAdImage", "getImageUrl() fail", e);
            }
        }
        return url;
    }

    @Override
    public void setSize(int contentWidth, int contentHeight) {
        LogTool.dArray("NAAdImage", "setWH() adWidth=", contentWidth, ", adHeight=", contentHeight);
        // Position and size may each reach the full container extent; e.g. a 720x1280 container
        // gives left and width 0..720, and top and height 0..1280.
        leftProp.setRange(0, contentWidth);
        topProp.setRange(0, contentHeight);
        widthProp.setRange(0, contentWidth);
        heightProp.setRange(0, contentHeight);
    }

    @Override
    public void applyStyle(JSONObject styleJson, NativeAdvanceDataWrapper data) {
        // All six properties are parsed before any is checked, so one invalid value fails the
        // whole element with code 1001 and nothing is created or loaded.
        imageStyle.parse(styleJson);
        borderRadiusProp.parse(styleJson);
        leftProp.parse(styleJson);
        topProp.parse(styleJson);
        widthProp.parse(styleJson);
        heightProp.parse(styleJson);

        if (!leftProp.isValid() || !topProp.isValid() ||!widthProp.isValid() || !heightProp.isValid()
            || !imageStyle.isValid() || !borderRadiusProp.isValid()) {
            reportFailure(1001, "StyleJson is invalid. " + styleJson);
            return;
        }
        // Read only after validation, with the FIT_CENTER ordinal as the default.
        scaleType = JsonUtils2.safeOptInt2(styleJson, "scaleType", ImageView.ScaleType.FIT_CENTER.ordinal());
        // A repeat call keeps the existing view and only updates its corner radius; the first call
        // creates it with that radius.
        if (view != null) {
            NativeImageUtils.getInstance().setBorderRadius(view, IntStyle.valueOf(borderRadiusProp));
        } else {
            view = NativeImageUtils.getInstance().createImageView(context, IntStyle.valueOf(borderRadiusProp));
        }
        String url = getImageUrl(data);
        // An empty URL stops here with code 1005; the view already exists at this point but no
        // image is loaded into it.
        if (TextUtils.isEmpty(url)) {
            reportFailure(1005, "Unknown error. Image url is null.");
            return;
        }
        // The image is requested at the element's width and height; the result arrives through the
        // listener below.
        NativeImageUtils.getInstance().loadImage(context, url, IntStyle.valueOf(widthProp), IntStyle.valueOf(heightProp),
            new NativeImageUtils.IImageListener() {
                @Override
                public boolean isInterrupt() {
                    // Lets the loader stop its work once the component is marked destroyed.
                    return destroyed;
                }

                @Override
                public void onFail(int errorCode) {
                    reportFailure(1005,
                            "Unknown error. Load image failed.");
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Checked here and again inside the Runnable, because destroyed can become
                    // true between this callback and the posted run.
                    if (view == null || bitmap == null || destroyed) {
                        return;
                    }
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (view == null || destroyed) {
                                    return;
                                }
                                // The view came from createImageView above; if the cast or any
                                // later step throws, the catch reports code 1005.
                                ImageView imageView = (ImageView) view;
                                imageView.setScaleType(
                                        NativeAdvanceAdUtils.getScaleType2(getScaleTypeValue(AdImageView.this)));
                                imageView.setImageBitmap(bitmap);
                                // Success is reported only after the bitmap is set, so the element
                                // counts as rendered once it shows its image.
                                reportRenderStatus();
                            } catch (Exception e) {
                                reportFailure(1005,
                                        "Unknown error. Load image failed.");
                            }
                        }
                    });
                }
            });
    }
}
