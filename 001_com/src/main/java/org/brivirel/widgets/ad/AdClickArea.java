/*
 * Renders an ad click area container whose content is chosen by the "type" attribute. "privacy"
 * replaces the host's children with three centered text views (privacy, permission, introduction),
 * "video" replaces them with one MediaView filling the host, and any other type leaves the
 * children alone. Color and font size are held in fields so they can be applied to text views
 * built later, and the apply methods look those views up by id. The area passes itself to the
 * nearest Ad ancestor when the host is attached and after each child is added.
 */
package org.brivirel.widgets.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.heytap.msp.mobad.api.params.MediaView;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.component.view.flexbox.PercentFlexboxLayout;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.R;
import org.brivirel.widgets.Div;

/**
 * 点击区域组件
 */
@WidgetAnnotation(name = AdClickArea.WIDGET_NAME)
public class AdClickArea extends Div {
    public static final String TAG = "AdClickArea";
    public static final String WIDGET_NAME = "ad-clickable-area";
    /**
     * Type values handled by applyType; the default "click" matches neither and changes nothing.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_PRIVACY = "privacy";
    public static final String CLICK_TYPE = "click";
    public static final String DEFAULT_TYPE = "click";
    public static final String DEFAULT_COLOR = "#5c81ff";
    public static final String DEFAULT_FONT_SIZE = "11dp";

    /**
     * Kept so that a color or font size set before the type is still applied when applyType builds
     * the text views.
     */
    public String type = DEFAULT_TYPE;
    public String color = DEFAULT_COLOR;
    /**
     * Field initializers run after the superclass constructor returns, so this relies on
     * mHapEngine being assigned there; the result is the 11dp default in pixels.
     */
    public int fontSize = Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE);

    public AdClickArea(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int position,
            RenderEventCallback callback,
            Map<String, Object> attrs) {
        super(hapEngine, context, parent, position, callback, attrs);
    }

    /**
     * Registration runs after every added child as well as on attach, so onComponentReady can be
     * called for this area more than once.
     */
    @Override
    public void addChild(Component component, int index) {
        super.addChild(component, index);
        registerWithAd();
    }

    /**
     * Walks up the parent chain to the first Ad and hands this area to it; without an Ad ancestor
     * it does nothing.
     */
    private void registerWithAd() {
        Component component;
        for (component = getParent(); component != null && !(component instanceof Ad); component = component.getParent()) {
        }
        if (component == null) {
            return;
        }
        ((Ad) component).onComponentReady(this);
    }

    public String getType() {
        return type;
    }

    /**
     * Recolors the three text views built by the privacy type; until they exist the lookups fail
     * and the method returns without change.
     */
    public void applyColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (mHost == null) {
            return;
        }
        int colorValue = ColorUtil.getColor(color);
        AppCompatTextView privacyView = (AppCompatTextView) mHost.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_privacy);
        AppCompatTextView permissionView = (AppCompatTextView) mHost.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_permission);
        AppCompatTextView descView = (AppCompatTextView) mHost.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_desc);
        if (privacyView == null || permissionView == null) {
            return;
        }
        privacyView.setTextColor(colorValue);
        permissionView.setTextColor(colorValue);
        descView.setTextColor(colorValue);
    }

    /**
     * Takes a pixel size; zero or negative sizes, a missing host or missing privacy views leave
     * the text untouched.
     */
    public void applyFontSize(int fontSize) {
        if (fontSize > 0 && mHost != null) {
            PercentFlexboxLayout hostLayout = mHost;
            AppCompatTextView privacyView = (AppCompatTextView) hostLayout.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_privacy);
            AppCompatTextView permissionView = (AppCompatTextView) hostLayout.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_permission);
            AppCompatTextView descView = (AppCompatTextView) hostLayout.findViewById(com.nearme.instant.platform.ad.R.id.ad_click_area_desc);
            if (privacyView == null || permissionView == null) {
                return;
            }
            privacyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            permissionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    /**
     * Rebuilds the host's children for the given type; an empty type is logged and ignored.
     */
    private void applyType(String type) {
        if (TextUtils.isEmpty(type)) {
            LogUtility.w(TAG, "error,type empty");
            return;
        }
        switch (type) {
            case TYPE_PRIVACY:
                // Clearing first means switching between types replaces the previous content
                // instead of adding to it.
                mHost.removeAllViews();

                AppCompatTextView tvPrivacyAllText = new AppCompatTextView(mContext);
                tvPrivacyAllText.setText(R.string.privacy);
                tvPrivacyAllText.setGravity(Gravity.CENTER);
                // The ids are how applyColor and applyFontSize find these views later.
                tvPrivacyAllText.setId(com.nearme.instant.platform.ad.R.id.ad_click_area_privacy);
                tvPrivacyAllText.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mHost.addView(tvPrivacyAllText);
                // Each of the three text views gets 50% of the width and the full height in the
                // Yoga layout.
                YogaNode privacyUrlNode = mHost.getYogaNodeForView(tvPrivacyAllText);
                privacyUrlNode.setFlexDirection(YogaFlexDirection.ROW);
                privacyUrlNode.setWidthPercent(50);
                privacyUrlNode.setHeightPercent(100);

                AppCompatTextView tvPermission = new AppCompatTextView(mContext);
                tvPermission.setGravity(Gravity.CENTER);
                tvPermission.setText(R.string.permission);
                tvPermission.setId(com.nearme.instant.platform.ad.R.id.ad_click_area_permission);
                tvPermission.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mHost.addView(tvPermission);
                YogaNode permissionUrlNode = mHost.getYogaNodeForView(tvPermission);
                permissionUrlNode.setFlexDirection(YogaFlexDirection.ROW);
                permissionUrlNode.setWidthPercent(50);
                permissionUrlNode.setHeightPercent(100);

                AppCompatTextView tvDesc = new AppCompatTextView(mContext);
                tvDesc.setGravity(Gravity.CENTER);
                tvDesc.setText(R.string.introduction);
                tvDesc.setId(com.nearme.instant.platform.ad.R.id.ad_click_area_desc);
                tvDesc.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mHost.addView(tvDesc);
                YogaNode descUrlNode = mHost.getYogaNodeForView(tvDesc);
                descUrlNode.setFlexDirection(YogaFlexDirection.ROW);
                descUrlNode.setWidthPercent(50);
                descUrlNode.setHeightPercent(100);

                // Applies the stored color and size, since any earlier calls found no views to
                // update.
                applyColor(color);
                applyFontSize(fontSize);
                break;
            case TYPE_VIDEO:
                mHost.removeAllViews();
                // The video view takes the full width and height of the host.
                MediaView video = new MediaView(mContext);
                video.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mHost.addView(video);
                YogaNode yogaNode = mHost.getYogaNodeForView(video);
                yogaNode.setFlexDirection(YogaFlexDirection.ROW);
                yogaNode.setHeightPercent(100);
                yogaNode.setWidthPercent(100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHostViewAttached(ViewGroup host) {
        super.onHostViewAttached(host);
        registerWithAd();
    }

    /**
     * Stores and applies fontSize, color and type, returning true for them; other keys go to Div.
     */
    @Override
    public boolean setAttribute(String key, Object attribute) {
        new StringBuilder().append("setAttribute: ").append(key).append(",value=").append(Attributes.getString(attribute));
        switch (key) {
            case "fontSize":
                int defaultFontSize = Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE);
                // Falls back to the 11dp size in pixels when the attribute cannot be resolved.
                fontSize = Attributes.getFontSize(mHapEngine, getPage(), attribute, defaultFontSize);
                applyFontSize(fontSize);
                break;
            case "color":
                color = Attributes.getString(attribute, DEFAULT_COLOR);
                applyColor(color);
                break;
            case "type":
                // No default is given here, so a missing type reaches applyType's empty check.
                type = Attributes.getString(attribute);
                applyType(type);
                break;
            default:
                return super.setAttribute(key, attribute);
        }
        return true;
    }
}
