/*
 * Connects an Ad widget to native ads from the SDK: it loads or fetches an ad, keeps each ad's
 * native data, wires clicks, buttons, video and privacy views to that data, and releases it.
 * loadAd records the unit id and queues an AdLoadTask on the I/O executor; loadAdByAdid,
 * onAdSuccess and that task each validate an AdMaterial, put it with its IQENativeAdvanceData into
 * advanceDataMap and call the widget's onCachedAd. bindClickView later looks up the data in that
 * map, so an ad must pass through one of these paths first. releaseAd releases every stored data
 * object.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.listener.IQENativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.ad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.constants.Attributes;
import org.brivirel.component.constants.Spacing;
import org.brivirel.component.view.drawable.CSSBackgroundDrawable;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.brivirel.widgets.ad.Ad;
import org.brivirel.widgets.ad.AdButton;
import org.brivirel.widgets.ad.AdClickArea;

public class AdProxy extends AdHandler2<AdMaterial<IQENativeAdvanceData>> implements AdLoadListener {
    /**
     * Set only by loadAd and read by AdLoadTask and onAdSuccess to pick the cached ad for this
     * unit.
     */
    public String unitId;
    public Ad ad;
    public PrivacyContainer privacyContainer;
    /**
     * Maps each accepted AdMaterial to its native data; filled by loadAdByAdid, onAdSuccess and
     * AdLoadTask, read by bindClickView, and its values are released by releaseAd.
     */
    public final Map<AdMaterial, IQENativeAdvanceData> advanceDataMap;
    public static final String AD_TYPE_KEY = "ad_type";
    public static final String ADBUTTON_WIDTH_KEY = "adbutton_width";
    public static final String ADBUTTON_HEIGHT_KEY = "adbutton_height";
    /**
     * Either the host view of the page's first AdButton or a default button built by
     * createAdButtonView; kept between binds so an old default button can be removed when a page
     * button appears.
     */
    public TextView buttonView = null;

    public AdProxy(Ad ad) {
        this.ad = ad;
        advanceDataMap = new HashMap<>();
    }

    /**
     * These static accessors let AdLoadTask, AdInitCallback and ShowAdRunnable reach the proxy's
     * fields.
     */
    public static Ad getAd(AdProxy adProxy) {
        return adProxy.ad;
    }

    public static String getUnitId(AdProxy adProxy) {
        return adProxy.unitId;
    }

    public static Map<AdMaterial, IQENativeAdvanceData> getAdDataMap(AdProxy adProxy) {
        return adProxy.advanceDataMap;
    }

    public static TextView getButtonView(AdProxy adProxy) {
        return adProxy.buttonView;
    }

    /**
     * Static bridge to reportAdButtonSize for callers that hold only the proxy.
     */
    public static void reportButtonSize(AdProxy adProxy, String adType, String buttonWidth, String buttonHeight) {
        adProxy.reportAdButtonSize(adType, buttonWidth, buttonHeight);
    }

    @Override
    public void loadAdByAdid(String adid, String mType, ViewGroup group) {
        AdMaterial ad = AdManager.getInstance().takeReadyAd(adid, true);
        // Rejects a missing ad, a widget with no host view, or data of another type; the failure
        // report is posted to the main thread with the adid in the message.
        if (ad == null || this.ad.getHostView() == null || !(ad.getData() instanceof IQENativeAdvanceData)) {
            runOnMainThread(new Runnable() {
                public void run() {
                    AdProxy.this.ad.reportErrorDetail(1105, "load ad with adid onFailed:" + adid, false);
                }
            });
        } else {
            IQENativeAdvanceData entityData = (IQENativeAdvanceData) ad.getData();
            // An expired or otherwise invalid entity is rejected before it enters the map, so it
            // is released here and never shown. This failure is reported on the main thread, like
            // the other 1105 path.
            if (!entityData.isAdValid()) {
                entityData.release();
                runOnMainThread(new Runnable() {
                    public void run() {
                        AdProxy.this.ad.reportErrorDetail(1105, "load ad with adid onFailed:" + adid, false);
                    }
                });
                return;
            }
            // Stored before onCachedAd runs, so bindClickView can find the data once the widget
            // reacts.
            this.advanceDataMap.put(ad, entityData);
            runOnMainThread(new Runnable() {
                public void run() {
                    AdProxy.this.ad.onCachedAd(ad);
                }
            });
        }
    }

    @Override
    public void loadAd(String unitId, String mType, ViewGroup group) {
        // The unit id must be set before the task is queued, since the task and onAdSuccess read
        // it.
        this.unitId = unitId;
        Executors.io().execute(new AdLoadTask(this, group, unitId, mType));
    }

    @Override
    public void releaseAd() {
        // Every stored data object is released, whether or not it was shown.
        for (Map.Entry<AdMaterial, IQENativeAdvanceData> entry : this.advanceDataMap.entrySet()) {
            entry.getValue().release();
        }
        // Fields are read into locals and null-checked, so release works even when no privacy area
        // was ever built.
        Ad ad = this.ad;
        if (ad != null) {
            ad.clearMessages();
        }
        PrivacyContainer privacyContainer = this.privacyContainer;
        if (privacyContainer != null) {
            privacyContainer.release();
        }
    }

    public void bindClickView(final String unitId, final AdMaterial<IQENativeAdvanceData> ad) {
        // A destroyed root component stops binding; a null root does not.
        Component mRootComponent = this.ad.getRootComponent();
        if (mRootComponent != null && mRootComponent.isDestroyed()) {
            LogUtility.w("AdProxy", "bindClickView:page or app destroy.");
            return;
        }
        // Null when the ad never went through one of the paths that fill advanceDataMap.
        IQENativeAdvanceData advanceData = this.advanceDataMap.get(ad);
        if (advanceData == null) {
            LogUtility.w("AdProxy", "advanceData == null," + unitId);
            return;
        }
        List<View> views = getClickAreaViews("click");// 获取 type为 click 的ad-click-area views,用于做热区
        AdButton adButton = findAdButton(this.ad);// 找到第一个ad-button
        // Example: a page with no click-type area makes the host view and every view below it
        // clickable.
        if (views.isEmpty()) {
            LogUtility.w("AdProxy", "adClickAreas is empty");
            //没有type为click的ad-click-area时，把整个广告内容都加入热区
            collectViews(this.ad.getHostView(), views);
        }

        // The listener reports statistics and forwards show, error, click and close events to the
        // Ad widget.
        advanceData.setQEInteractListener(new IQENativeAdvanceInteractListener() {
            public void onShow() {
                LogUtility.w("AdProxy", "InteractListener:onShow");
                // Result 0 marks a successful show; onError stores the error code in the same
                // slot.
                ad.setShowResult(0);
                AdProxy.this.ad.reportStatistics("2030", null);
                AdProxy.this.ad.onShow();
                AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
                // Records the show time under native_advanced_ad using
                // SystemClock.elapsedRealtime, which counts from boot.
                adProvider.addDetail("native_advanced_ad", String.valueOf(SystemClock.elapsedRealtime()));
                //如果ad button上报按钮大小
                if (buttonView != null) {
                    float width = DisplayUtil.pixel2Dip(buttonView.getContext(), AdProxy.this.buttonView.getWidth());
                    float height = DisplayUtil.pixel2Dip(buttonView.getContext(), AdProxy.this.buttonView.getHeight());
                    // Size is reported only above 180 after pixel2Dip conversion; a converted
                    // width of 200 is reported, one of 150 is not.
                    if (width > 180) {
                        reportAdButtonSize("native_advanced_ad", String.valueOf(width), String.valueOf(height));
                    }
                }

            }

            public void onError(int statusCode, String msg) {
                LogUtility.w("AdProxy", "InteractListener:onShowError:code:" + statusCode + ",msg:" + msg);
                Map<String, String> param = new HashMap<>();
                param.put("error_code", statusCode + "");
                param.put("error_msg", msg);
                AdProxy.this.ad.reportStatistics("2032", param);
                ad.setShowResult(statusCode);
                // Code 10212 is still recorded in statistics and in the show result but raises no
                // 1106 error. Example: onError(500, "x") reports "ad show
                // fail,detail:x,rawError=[500]".
                if (statusCode != 10212) {
                    StringBuilder detail = new StringBuilder();
                    detail.append("ad show fail,detail:");
                    detail.append(msg);
                    detail.append(",rawError=");
                    detail.append("[" + statusCode + "]");
                    AdProxy.this.ad.reportErrorDetail(1106, detail.toString(), false);
                }
            }

            public void onClick() {
                LogUtility.w("AdProxy", "InteractListener:onClick");
                // A click without a type is counted as interaction type 2.
                onClick(2);
            }

            public void onClick(int interactionType) {
                LogUtility.w("AdProxy", "InteractListener,onClick:+" + interactionType);
                Map<String, String> param = new HashMap<>();
                param.put("clickType", interactionType + "");
                // Each click reports 2040 with its type and then notifies the widget.
                AdProxy.this.ad.reportStatistics("2040", param);
                AdProxy.this.ad.onClick(interactionType);
            }

            public void onClose() {
                LogUtility.w("AdProxy", "InteractListener:onClose");
                AdProxy.this.ad.reportStatistics("2042", null);
                AdProxy.this.ad.onClose();
            }
        });
        // Reported once for each bindClickView call that gets past the checks above.
        this.ad.reportStatistics("2020", null);
        LogUtility.w("AdProxy", "bind ad button/area");
        // bindAdButton receives the click-type views, or the whole host tree, gathered above.
        bindAdButton(this.ad.getHostView().getContext(), advanceData, adButton, views, ad.getShowType());
        // Video binding runs only for creative types 16 and 13, as tested by isVideoCreative.
        if (isVideoCreative(advanceData)) {
            LogUtility.w("AdProxy", "supportVideo");
            bindMediaView(this.ad.getHostView().getContext(), this.ad.getHostView(), advanceData);
        }
        if (hasComplianceInfo(advanceData)) {
            LogUtility.w("AdProxy", "supportPermissionPrivacy");
            bindPermissionPrivacy(this.ad.getHostView().getContext(), advanceData);
            // The privacy area is built when the nativeadPrivacyArea control is on or the widget
            // sets any of the privacy position attributes.
            if (NativeAdConfig.isControlEnabled("nativeadPrivacyArea") || hasPrivacyAttrs(this.ad.getAttributes())) {
                LogUtility.w("AdProxy", "force show ad private area");
                // The new container replaces the field, and releaseAd releases whichever container
                // is current.
                this.privacyContainer = new PrivacyContainer(this.ad, this.ad.getAttributes());
                View privacyContainerComponent = this.privacyContainer.buildView(advanceData);
                privacyContainerComponent.bringToFront();
                final ViewGroup hostView = this.ad.getHostView();
                if (hostView.findViewById(R.id.ad_six_element_layout) != null) {
                    hostView.removeView(hostView.findViewById(R.id.ad_six_element_layout));
                }
                hostView.addView(privacyContainerComponent);
                this.privacyContainer.show();
            }
        }
    }

    /**
     * Depth-first search in child order: a nested container is searched fully before its later
     * siblings. Example: children [Text, Div{AdButton A}, AdButton B] return A.
     */
    public final AdButton findAdButton(Container target) {
        if (target == null) {
            return null;
        }
        AdButton button = null;
        if (target.getChildren() != null && !target.getChildren().isEmpty()) {
            for (int i = 0; i < target.getChildren().size(); i++) {
                Component child = (Component) target.getChildren().get(i);
                if (child != null) {
                    if (child instanceof AdButton) {
                        return (AdButton) child;
                    }

                    // button is reassigned for each container child, so a miss leaves it null and
                    // the loop moves on.
                    if (child instanceof Container) {
                        button = findAdButton((Container) child);
                    }

                    if (button != null) {
                        return button;
                    }
                }
            }
        }

        return button;
    }

    /**
     * Collects AdClickArea components whose getType() equals type. A matching area's children are not
     * searched, so nested areas are not collected twice.
     */
    public final void collectClickAreas(Container target, List<Component<View>> results, String type) {
        if (target == null) {
            return;
        }
        if (target.getChildren() != null && !target.getChildren().isEmpty()) {
            for (int i = 0; i < target.getChildren().size(); i++) {
                Component child = (Component) target.getChildren().get(i);
                if (child != null) {
                    // An AdClickArea of another type that is also a Container is still searched,
                    // so a matching area nested in it is found.
                    if (child instanceof AdClickArea && TextUtils.equals(type, ((AdClickArea) child).getType())) {
                        results.add(child);
                    } else if (child instanceof Container) {
                        collectClickAreas((Container) child, results, type);
                    }
                }
            }
        }
    }

    /**
     * Pre-order walk that collects every MediaView; a MediaView that is a ViewGroup is also
     * searched for nested ones.
     */
    public static void collectMediaViews(View view, List<MediaView> results) {
        if (view == null) {
            return;
        }
        if (view instanceof MediaView) {
            results.add((MediaView) view);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) view;
        if (container.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != null) {
                collectMediaViews(child, results);
            }
        }
    }

    public final void bindPermissionPrivacy(Context context, IQENativeAdvanceData advanceData) {
        LogUtility.w("AdProxy", "bindPermissionPrivacy");
        List<View> privacyRightViews = getClickAreaViews("privacy");
        // With no privacy-type area there is nothing to bind, so compliance binding is skipped.
        if (privacyRightViews.size() <= 0) {
            LogUtility.w("AdProxy", "privacyRightViews null,cancel bindToComplianceView");
            return;
        }
        List<View> privacyViews = new ArrayList<>();
        List<View> permissionViews = new ArrayList<>();
        List<View> appDescViews = new ArrayList<>();
        for (int i = 0; i < privacyRightViews.size(); i++) {
            // The list holds each area's host view and all views below it, so lookups from a
            // parent and from its child can return the same view; contains() keeps each view once.
            View privacyView = privacyRightViews.get(i).findViewById(R.id.ad_click_area_privacy);
            View permissionView = privacyRightViews.get(i).findViewById(R.id.ad_click_area_permission);
            View appDescView = privacyRightViews.get(i).findViewById(R.id.ad_click_area_desc);
            if (privacyView != null && !privacyViews.contains(privacyView)) {
                privacyViews.add(privacyView);
            }
            if (permissionView != null && !permissionViews.contains(permissionView)) {
                permissionViews.add(permissionView);
            }
            if (appDescView != null && !appDescViews.contains(appDescView)) {
                appDescViews.add(appDescView);
            }
        }
        // The three listeners only log; compliance clicks and closes change no state here.
        advanceData.bindToComplianceView(context, privacyViews, new INativeComplianceListener() {
            public void onClose() {
                LogUtility.w("AdProxy", "privacyViews onClose");
            }

            public void onClick(View view) {
                LogUtility.w("AdProxy", "privacyViews onClick");
            }
        }, permissionViews, new INativeComplianceListener() {
            public void onClose() {
                LogUtility.w("AdProxy", "permissionViews onClose");
            }

            public void onClick(View view) {
                LogUtility.w("AdProxy", "permissionViews onClick");
            }
        }, appDescViews, new INativeComplianceListener() {
            public void onClose() {
                LogUtility.w("AdProxy", "appDescViews onClose");
            }

            public void onClick(View view) {
                LogUtility.w("AdProxy", "appDescViews onClick");
            }
        });
    }

    public final void bindAdButton(Context context, IQENativeAdvanceData advanceData, AdButton adButton, List<View> clickableViews, String showType) {
        if (adButton != null) {
            // A default button made earlier (id ad_button_view) is removed before the page's own
            // button takes its place, so two buttons are not shown.
            if (buttonView != null && R.id.ad_button_view == buttonView.getId()) {
                this.ad.getHostView().removeView(buttonView);
            }
            buttonView = adButton.getHostView();
        }

        // With the nativeadButton control off and no ad-button, nothing is created and buttonViews
        // stays empty unless an earlier bind set buttonView.
        if (NativeAdConfig.isControlEnabled("nativeadButton") && buttonView == null) {// 广告按钮开关开启但没有ad-button时，创建默认按钮
            buttonView = createAdButtonView();
            buttonView.setId(R.id.ad_button_view);
            buttonView.setAllCaps(false);
            this.ad.addView(buttonView, -1);
        }
        List<View> buttonViews = new ArrayList<>();
        if (buttonView != null) {
            String clickBnText = advanceData.getClickBnText();
            // A null or empty text from the ad falls back to the runtime's ad_button_text string.
            if (TextUtils.isEmpty(advanceData.getClickBnText())) {
                clickBnText = context.getString(org.brivirel.runtime.R.string.ad_button_text);
            }

            buttonView.setText(clickBnText);
            buttonViews.add(buttonView);
        }

        // The widget's host view, attributes, clickable views and button views are all handed to
        // the SDK in one bindToView call.
        advanceData.bindToView(context, this.ad.getHostView(), this.ad.getAttributes(), clickableViews, buttonViews);
    }

    /**
     * Only the presence of a key counts; its value is ignored. Any one of the five keys is enough
     * to return true.
     */
    public final boolean hasPrivacyAttrs(Map<String, Object> attrs) {
        for (String key : attrs.keySet()) {
            if ("appInfoAreaLines".equals(key) || "appInfoAreaX".equals(key) || "appInfoAreaY".equals(key) ||
                    "privacyAreaX".equals(key) || "privacyAreaY".equals(key)) {
                return true;
            }
        }
        return false;
    }

    public final void collectViews(View target, List<View> results) {
        if (target == null) {
            return;
        }
        // The target itself is added first, then its subtree in pre-order. Example: a ViewGroup
        // with two leaf children yields three views.
        results.add(target);
        if (!(target instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) target;
        if (container.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != null) {
                collectViews(child, results);
            }
        }
    }

    @NonNull
    public final List<View> getClickAreaViews(String type) {
        List<Component<View>> adClickAreas = new ArrayList<>();
        collectClickAreas(this.ad, adClickAreas, type);
        // The capacity is only a start; each area adds itself and its descendants, so the list is
        // usually longer. Returns an empty list, never null, when no area matches.
        List<View> adClickableViews = new ArrayList<>(adClickAreas.size());
        for (int i = 0; i < adClickAreas.size(); i++) {
            collectViews(adClickAreas.get(i).getHostView(), adClickableViews);
        }

        return adClickableViews;
    }

    public final void bindMediaView(Context context, final NativeAdvanceContainer mClickableContainer, final IQENativeAdvanceData advanceData) {
        LogUtility.w("AdProxy", "bindMediaView");
        List<MediaView> mediaViews = new ArrayList<>();
        collectMediaViews(mClickableContainer, mediaViews);
        // Exactly one MediaView must exist; zero or more than one reports error 1106 and no video
        // is bound. Example: two media views give a message ending in 2.
        if (mediaViews.size() <= 0) {
            this.ad.reportErrorDetail(1106, "show fail,must set ad-clickable-area's type to video to play video", false);
        } else if (mediaViews.size() > 1) {
            this.ad.reportErrorDetail(1106, "show fail,only one ad-clickable-area which type is video allowed to play video,your number:" + mediaViews.size(), false);
        } else {
            // Binding goes to the single MediaView; playback start and end are forwarded to the
            // widget.
            advanceData.bindMediaView(context, mediaViews.get(0), new INativeAdvanceMediaListener() {
                public void onVideoPlayComplete() {
                    LogUtility.w("AdProxy", "onVideoPlayComplete");
                    AdProxy.this.ad.onVideoPlayEnd();
                }

                public void onVideoPlayError(int statusCode, String msg) {
                    // Playback errors are only logged and are not passed to the widget.
                    LogUtility.e("AdProxy", "onVideoPlayError :code = " + statusCode + ",msg = " + msg);
                }

                public void onVideoPlayStart() {
                    LogUtility.w("AdProxy", "onVideoPlayStart");
                    AdProxy.this.ad.onVideoPlayStart();
                }
            });
        }
    }

    /**
     * Compliance binding and the privacy area in bindClickView depend on this being true.
     */
    public static boolean hasComplianceInfo(IQENativeAdvanceData advanceData) {
        if (advanceData == null) {
            return false;
        }
        return advanceData.getComplianceInfo() != null;
    }

    public static boolean isVideoCreative(IQENativeAdvanceData advanceData) {
        if (advanceData == null) {
            return false;
        }
        // Example: creative type 13 returns true and 15 returns false; null data already returned
        // false above.
        return advanceData.getCreativeType() == 16 || advanceData.getCreativeType() == 13;
    }

    @Override
    public void onAdFailed(int statusCode, String msg) {
        LogUtility.e("AdProxy", "load nativeAd onAdFailed:errorCode = " + statusCode + ",msg=" + msg);
        // The SDK's status code and message are passed to the widget unchanged.
        this.ad.reportErrorDetail(statusCode, msg, true);
    }

    public final TextView createAdButtonView() {
        TextView adButton = new TextView(this.ad.getHapEngine().getContext());
        CSSBackgroundDrawable backgroundDrawable = new CSSBackgroundDrawable();
        int[] borderColors = {ColorUtil.getColor("#000000"), ColorUtil.getColor("#000000"), ColorUtil.getColor("#000000"), ColorUtil.getColor("#000000"), ColorUtil.getColor("#000000")};
        Spacing widths = new Spacing();
        widths.set(8, 1f);
        backgroundDrawable.setBorderColor(borderColors);
        backgroundDrawable.setBorderWidth(widths);
        backgroundDrawable.setRadius(50f);
        backgroundDrawable.setColor(ColorUtil.getColor("#000000"));
        adButton.setBackground(backgroundDrawable);
        // Size is given in pixels converted from 12dp, so the system font scale does not change
        // it.
        adButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2Pixel(this.ad.getHapEngine().getContext(), 12));
        adButton.setTextColor(ColorUtil.getColor("#FFFFFF"));
        adButton.setWidth(Attributes.getInt(this.ad.getHapEngine(), "74.0dp"));
        adButton.setHeight(Attributes.getInt(this.ad.getHapEngine(), "32.0dp"));
        int min_width = Attributes.getInt(this.ad.getHapEngine(), "44.0dp");
        adButton.setMinWidth(min_width);
        adButton.setMinimumWidth(min_width);
        int min_height = Attributes.getInt(this.ad.getHapEngine(), "28.0dp");
        adButton.setMinHeight(min_height);
        adButton.setMinimumHeight(min_height);
        adButton.setGravity(Gravity.CENTER);
        adButton.setMaxLines(1);
        // The length filter also applies to setText, so button text longer than 8 characters is
        // cut to 8.
        adButton.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed at the bottom-end of a FrameLayout parent with 16dp margins on the right and
        // bottom.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = Math.round(DisplayUtil.dip2Pixel(this.ad.getHapEngine().getContext(), 16));
        params.bottomMargin = Math.round(DisplayUtil.dip2Pixel(this.ad.getHapEngine().getContext(), 16));
        adButton.setLayoutParams(params);
        return adButton;
    }

    public final void reportAdButtonSize(String adType, String buttonWidth, String buttonHeight) {
        // The statistics provider is looked up on each call rather than kept in a field.
        StatisticsProvider statisticsProvider =
                (StatisticsProvider) ProviderManager.getDefault()
                        .getProvider("statistics");
        HashMap<String, String> extras = new HashMap<>();
        extras.put(AD_TYPE_KEY, adType);
        extras.put(ADBUTTON_WIDTH_KEY, buttonWidth);
        extras.put(ADBUTTON_HEIGHT_KEY, buttonHeight);
        statisticsProvider.statisEvent3(null,
                "2024", "2001", extras);
    }

    @Override
    public void onAdSuccess() {
        // Reads the cache with the unitId stored by loadAd, so it must run after loadAd for this
        // unit.
        AdMaterial<IQENativeAdvanceData> ad = AdManager.getInstance().takeCachedAd(this.unitId, "native");
        // Null ads fail here with 1105; invalid ads fail with 1101 below.
        if (ad == null) {
            this.ad.reportError(1105, "load nativeAd onAdFailed,data empty");
            return;
        }
        if (!ad.getData().isAdValid()) {
            this.ad.reportError(1101, "load nativeAd onAdFailed,data is not Valid");
            return;
        }
        IQENativeAdvanceData advanceData = ad.getData();
        // Stored so bindClickView and releaseAd can reach this data.
        this.advanceDataMap.put(ad, advanceData);
        this.ad.onCachedAd(ad);
    }

}
