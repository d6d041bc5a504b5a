/*
 * Builds and places two overlay panels for a native ad: an app-info panel showing app name,
 * version and developer, and a privacy panel whose buttons are bound to the ad's compliance views.
 * createView inflates both panels once into rootLayout and sets each one to the x/y given in
 * params or to a default bottom-start spot. bindComplianceInfo measures the text to set the panel
 * sizes, and adjustLayoutMargins later uses those sizes to pull panels back inside the host view.
 * Layout fixes run as messages on the main thread: TYPE_ONE adjusts margins and TYPE_TWO checks
 * for overlap. checkOverlap reads rootLayout directly, so createView must run before
 * refreshLayout.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.ad.R;

import java.util.ArrayList;
import java.util.Map;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.component.Container;
import org.brivirel.component.constants.Attributes;

public class AdSixElement {
    public static final String TAG = "AdSixElement";
    public static final String APP_INFO_AREA_X_KEY = "appInfoAreaX";
    public static final String APP_INFO_AREA_Y_KEY = "appInfoAreaY";
    public static final String PRIVACY_AREA_X_KEY = "privacyAreaX";
    public static final String PRIVACY_AREA_Y_KEY = "privacyAreaY";
    public static final String SHOW_INTERACTIVE_COMPONENT_KEY = "isShowInteractiveComponent";
    public static final String INTERACTIVE_COMPONENT_START_MARGIN_KEY = "interactiveComponentStartMargin";
    public static final String INTERACTIVE_COMPONENT_TOP_MARGIN_KEY = "interactiveComponentTopMargin";
    public static final String INTERACTIVE_COMPONENT_SIZE_TYPE_KEY = "interactiveComponentSizeType";
    public static final String APP_INFO_AREA_LINES_KEY = "appInfoAreaLines";
    /**
     * These float margins become strings such as "16.0dp" in the reset methods and are parsed by
     * Attributes.getInt.
     */
    public static final float DEFAULT_MARGIN_DP = 16f;
    public static final float DEFAULT_BOTTOM_MARGIN_DP = 38f;
    public static final float PRIVACY_MARGIN_DP = 16f;
    public static final float PRIVACY_BOTTOM_MARGIN_DP = 16f;
    /**
     * An appInfoAreaLines value of "1", or no value at all, selects the one-line app-info layout;
     * any other value selects the two-line layout.
     */
    public static final String ONE_LINE_FLAG = "1";
    public static final int PRIVACY_WIDTH_DP = 100;
    /**
     * Handler message codes: TYPE_ONE runs adjustLayoutMargins and TYPE_TWO runs checkOverlap.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public final Container container;
    public final Map<String, Object> params;
    public FrameLayout rootLayout;
    /**
     * Pixel sizes set by bindComplianceInfo. They stay 0 when compliance info is missing or
     * incomplete.
     */
    public int appInfoWidth = 0;
    public int appInfoMaxHeight = 0;
    public int privacyAreaWidth = 0;
    public int privacyMaxHeight = 0;
    public Handler handler;

    public AdSixElement(Container container, Map<String, Object> params) {
        this.container = container;
        this.params = params;
        // The handler is bound to the main looper, so queued layout work runs on the UI thread
        // whichever thread posts it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == TYPE_TWO) {
                    checkOverlap();
                } else if (msg.what == TYPE_ONE) {
                    adjustLayoutMargins();
                }
            }
        };
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending adjust and overlap message
     * at once.
     */
    public void cancelPendingMessages() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    // Moves positioned areas back inside the host view when they would overflow it.
    public final void adjustLayoutMargins() {
        View adSixElementContainer = this.rootLayout;
        if (adSixElementContainer == null) {
            LogUtility.w(TAG, "adSixElementContainer == null");
            return;
        }
        View appInfo = adSixElementContainer.findViewById(R.id.ad_app_info_area);
        if (appInfo == null) {
            LogUtility.w(TAG, "appInfo == null");
            return;
        }
        FrameLayout.LayoutParams appInfoLayoutParams = (FrameLayout.LayoutParams) appInfo.getLayoutParams();
        int containerWidth = container.getHostView().getWidth();
        int containerHeight = container.getHostView().getHeight();
        // Only a panel given an explicit position is checked here. Default panels are already
        // anchored bottom-start inside the container.
        boolean hasAppInfoX = hasAppInfoPosition();
        if (hasAppInfoX) {
            // Example: with a container 1080 px wide, leftMargin 900 and appInfoWidth 300, the
            // right space is 180 and the diff is -120. leftMargin then becomes 780, so the panel's
            // right edge meets the container edge.
            int appInfoRightSpace = containerWidth - appInfoLayoutParams.leftMargin;
            int appInfoWidthDiff = appInfoRightSpace - appInfoWidth;
            int appInfoBottomSpace = containerHeight - appInfoLayoutParams.topMargin;
            int appInfoHeightDiff = appInfoBottomSpace - appInfoMaxHeight;
            boolean needMove = false;
            if (appInfoWidthDiff < 0) {
                appInfoLayoutParams.leftMargin = containerWidth - appInfoWidth;
                needMove = true;
            }
            if (appInfoHeightDiff < 0) {
                appInfoLayoutParams.topMargin = containerHeight - appInfoMaxHeight;
                needMove = true;
            }
            // Gravity switches to START|TOP with the right and bottom margins zeroed, so the left
            // and top margins alone fix the spot. An overlap check is queued because the move may
            // land the panel on the other one.
            if (needMove) {
                appInfoLayoutParams.rightMargin = 0;
                appInfoLayoutParams.bottomMargin = 0;
                appInfoLayoutParams.gravity = Gravity.START | Gravity.TOP;
                appInfo.setLayoutParams(appInfoLayoutParams);
                postCheckOverlap();
            }
        }
        // The privacy panel is checked whether or not the app-info panel had a position, but if
        // the privacy view is missing the method ends here.
        View appPrivacy = rootLayout.findViewById(R.id.ad_privacy_area);
        if (appPrivacy == null) {
            LogUtility.w(TAG, "appPrivacy == null");
            return;
        }
        FrameLayout.LayoutParams privacyLayoutParams = (FrameLayout.LayoutParams) appPrivacy.getLayoutParams();
        boolean hasPrivacyX = hasPrivacyPosition();
        if (hasPrivacyX) {
            int privacyRightSpace = containerWidth - privacyLayoutParams.leftMargin;
            int privacyWidthDiff = privacyRightSpace - privacyAreaWidth;
            int privacyBottomSpace = containerHeight - privacyLayoutParams.topMargin;
            int privacyHeightDiff = privacyBottomSpace - privacyMaxHeight;
            boolean needMove = false;
            if (privacyWidthDiff < 0) {
                privacyLayoutParams.leftMargin = containerWidth - privacyAreaWidth;
                needMove = true;
            }
            if (privacyHeightDiff < 0) {
                privacyLayoutParams.topMargin = containerHeight - privacyMaxHeight;
                needMove = true;
            }
            if (needMove) {
                privacyLayoutParams.rightMargin = 0;
                privacyLayoutParams.bottomMargin = 0;
                privacyLayoutParams.gravity = Gravity.START | Gravity.TOP;
                appPrivacy.setLayoutParams(privacyLayoutParams);
                postCheckOverlap();
            }
        }
    }

    /**
     * Param values are cast to String. An absent key gives null, which TextUtils.isEmpty treats as
     * empty, so one non-empty coordinate is enough to return true.
     */
    public final boolean hasAppInfoPosition() {
        String appInfoX = (String) params.get(APP_INFO_AREA_X_KEY);
        String appInfoY = (String) params.get(APP_INFO_AREA_Y_KEY);

        return !TextUtils.isEmpty(appInfoX) || !TextUtils.isEmpty(appInfoY);
    }

    public final boolean hasPrivacyPosition() {
        String privacyX = (String) params.get(PRIVACY_AREA_X_KEY);
        String privacyY = (String) params.get(PRIVACY_AREA_Y_KEY);

        return !TextUtils.isEmpty(privacyX) || !TextUtils.isEmpty(privacyY);
    }

    /**
     * Both messages go to the same main-thread queue, and postCheckOverlap appends at the tail, so
     * the overlap check runs after the margin adjustment.
     */
    public void refreshLayout() {
        postAdjustLayout();
        postCheckOverlap();
    }

    /**
     * Global visible rects compare the panels' on-screen positions. An empty rect, for example
     * before layout or when a panel is fully hidden, skips the check. If the panels touch, both go
     * back to their default bottom-start spots.
     */
    public final void checkOverlap() {
        Rect appInfoRect = new Rect();
        Rect appPrivacyRect = new Rect();
        View appInfo = rootLayout.findViewById(R.id.ad_app_info_area);
        if (appInfo == null) {
            LogUtility.w(TAG, "appInfo == null");
            return;
        }
        View appPrivacy = rootLayout.findViewById(R.id.ad_privacy_area);
        if (appPrivacy == null) {
            LogUtility.w(TAG, "appPrivacy == null");
            return;
        }
        appInfo.getGlobalVisibleRect(appInfoRect);
        appPrivacy.getGlobalVisibleRect(appPrivacyRect);
        if (appInfoRect.isEmpty() || appPrivacyRect.isEmpty()) {
            LogUtility.w(TAG, "appInfoRect.isEmpty() || appPrivacyRect.isEmpty()");
            return;
        }
        if (appInfoRect.contains(appPrivacyRect) || appPrivacyRect.contains(appInfoRect) || Rect.intersects(appInfoRect, appPrivacyRect)) {
            resetAppInfoPosition();
            resetPrivacyPosition();
        }
    }

    /**
     * Returns null when container, params or adData is null. Otherwise every call returns the same
     * rootLayout, and the positions are applied again from the current params.
     */
    public FrameLayout createView(IQENativeAdvanceData adData) {
        LogUtility.w(TAG, "generateAdSixElement");
        FrameLayout frameLayout = null;
        if (container != null && params != null && adData != null) {
            inflateViews(adData);
            boolean hasAppInfoX = hasAppInfoPosition();
            boolean hasPrivacyX = hasPrivacyPosition();
            if (hasAppInfoX) {
                applyAppInfoPosition();
            } else {
                resetAppInfoPosition();
            }
            if (hasPrivacyX) {
                applyPrivacyPosition();
            } else {
                resetPrivacyPosition();
            }
            frameLayout = rootLayout;
        }
        return frameLayout;
    }

    /**
     * Builds the views only once. Later calls return early, so adData passed on a later call is
     * never bound.
     */
    public final void inflateViews(IQENativeAdvanceData adData) {
        Context context = container.getHapEngine().getContext();
        if (rootLayout != null) {
            LogUtility.w(TAG, "inited");
            return;
        }
        rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setId(R.id.ad_six_element_layout);

        boolean typeOne = true;
        if (params.get(APP_INFO_AREA_LINES_KEY) == null || ONE_LINE_FLAG.equals(params.get(APP_INFO_AREA_LINES_KEY))) {
            typeOne = true;
        } else {
            typeOne = false;
        }
        // Both panels are inflated without a parent.
        View paramsAddLayout = typeOne
                ? LayoutInflater.from(context).inflate(R.layout.ad_app_info_one_line, null)
                : LayoutInflater.from(context).inflate(R.layout.ad_app_info_two_line, null);
        View paramsAddLayout1 = LayoutInflater.from(context).inflate(R.layout.ad_privacy_area, null);
        // Compliance text and sizes are bound before the panels are added to rootLayout.
        bindComplianceInfo(context, paramsAddLayout, paramsAddLayout1, adData, typeOne);
        // The app-info layout is added first, so in this FrameLayout the privacy layout draws
        // above it where the two meet.
        rootLayout.addView(paramsAddLayout);
        rootLayout.addView(paramsAddLayout1);
    }

    /**
     * Replaces the app-info params with WRAP_CONTENT ones anchored top-start, turning x and y into
     * left and top margins. An empty coordinate gives margin 0, and a value that parses below
     * zero, such as -20, is clamped to 0.
     */
    public final void applyAppInfoPosition() {
        View appInfo = rootLayout.findViewById(R.id.ad_app_info_area);
        FrameLayout.LayoutParams paramsAddParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAddParams.gravity = Gravity.START | Gravity.TOP;
        if (!TextUtils.isEmpty((String) params.get(APP_INFO_AREA_X_KEY))) {
            int x = Attributes.getInt(container.getHapEngine(), params.get(APP_INFO_AREA_X_KEY));
            if (x < 0) {
                x = 0;
            }
            paramsAddParams.leftMargin = x;
        } else {
            paramsAddParams.leftMargin = 0;
        }
        if (!TextUtils.isEmpty((String) params.get(APP_INFO_AREA_Y_KEY))) {
            int y = Attributes.getInt(container.getHapEngine(), params.get(APP_INFO_AREA_Y_KEY));
            if (y < 0) {
                y = 0;
            }
            paramsAddParams.topMargin = y;
        } else {
            paramsAddParams.topMargin = 0;
        }
        appInfo.setLayoutParams(paramsAddParams);
    }

    /**
     * Same as applyAppInfoPosition, except the privacy panel gets a fixed width of
     * PRIVACY_WIDTH_DP converted to pixels.
     */
    public final void applyPrivacyPosition() {
        View appPrivacy = rootLayout.findViewById(R.id.ad_privacy_area);
        FrameLayout.LayoutParams paramsAddParams = new FrameLayout.LayoutParams(
                DisplayUtil.dip2Pixel(appPrivacy.getContext(), PRIVACY_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAddParams.gravity = Gravity.START | Gravity.TOP;
        if (!TextUtils.isEmpty((String) params.get(PRIVACY_AREA_X_KEY))) {
            int x = Attributes.getInt(container.getHapEngine(), params.get(PRIVACY_AREA_X_KEY));
            if (x < 0) {
                x = 0;
            }
            paramsAddParams.leftMargin = x;
        } else {
            paramsAddParams.leftMargin = 0;
        }
        if (!TextUtils.isEmpty((String) params.get(PRIVACY_AREA_Y_KEY))) {
            int y = Attributes.getInt(container.getHapEngine(), params.get(PRIVACY_AREA_Y_KEY));
            if (y < 0) {
                y = 0;
            }
            paramsAddParams.topMargin = y;
        } else {
            paramsAddParams.topMargin = 0;
        }
        appPrivacy.setLayoutParams(paramsAddParams);
    }

    /**
     * Edits the existing params in place and anchors the panel bottom-start 16dp from the left and
     * 38dp from the bottom. Top and right margins are zeroed so they do not affect the bottom
     * anchor. setLayoutParams is called again so the change triggers a new layout.
     */
    public final void resetAppInfoPosition() {
        View appInfo = rootLayout.findViewById(R.id.ad_app_info_area);
        if (appInfo == null) {
            LogUtility.w(TAG, "resetAppInfoPosition:appInfo == null");
            return;
        }
        FrameLayout.LayoutParams appInfoLayoutParams = (FrameLayout.LayoutParams) appInfo.getLayoutParams();
        appInfoLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        appInfoLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        appInfoLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        appInfoLayoutParams.leftMargin = Attributes.getInt(container.getHapEngine(), DEFAULT_MARGIN_DP + "dp");
        appInfoLayoutParams.bottomMargin = Attributes.getInt(container.getHapEngine(), DEFAULT_BOTTOM_MARGIN_DP + "dp");
        appInfoLayoutParams.rightMargin = 0;
        appInfoLayoutParams.topMargin = 0;
        appInfo.setLayoutParams(appInfoLayoutParams);
    }

    /**
     * Anchors the privacy panel bottom-start 16dp from the left and 16dp from the bottom, and
     * restores its fixed width. Its height is left unchanged.
     */
    public final void resetPrivacyPosition() {
        View appPrivacy = rootLayout.findViewById(R.id.ad_privacy_area);
        if (appPrivacy == null) {
            LogUtility.w(TAG, "resetPrivacyPosition:appPrivacy == null");
            return;
        }
        FrameLayout.LayoutParams privacyLayoutParams = (FrameLayout.LayoutParams) appPrivacy.getLayoutParams();
        privacyLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        privacyLayoutParams.width = DisplayUtil.dip2Pixel(appPrivacy.getContext(), PRIVACY_WIDTH_DP);
        privacyLayoutParams.leftMargin = Attributes.getInt(container.getHapEngine(), PRIVACY_MARGIN_DP + "dp");
        privacyLayoutParams.bottomMargin = Attributes.getInt(container.getHapEngine(), PRIVACY_BOTTOM_MARGIN_DP + "dp");
        privacyLayoutParams.rightMargin = 0;
        privacyLayoutParams.topMargin = 0;
        appPrivacy.setLayoutParams(privacyLayoutParams);
    }

    /**
     * Does nothing while an adjust message is already pending, so a burst of calls leads to a
     * single adjustLayoutMargins run.
     */
    public final void postAdjustLayout() {
        if (!handler.hasMessages(TYPE_ONE)) {
            Message obtain1 = Message.obtain();
            obtain1.what = TYPE_ONE;
            handler.sendMessage(obtain1);
        }
    }

    /**
     * Any pending check is removed and a new one is sent to the tail of the queue, so the check
     * sees every layout change queued before it.
     */
    public final void postCheckOverlap() {
        if (handler.hasMessages(TYPE_TWO)) {
            handler.removeMessages(TYPE_TWO);
        }
        Message checkOverlapMsg = Message.obtain();
        checkOverlapMsg.what = TYPE_TWO;
        handler.sendMessage(checkOverlapMsg);
    }

    /**
     * When compliance info is null, or the app name, version or developer name is empty, nothing
     * is bound. The view text stays unset, the size fields stay 0, and the privacy buttons get no
     * compliance binding.
     */
    public final void bindComplianceInfo(Context context, View paramsAddLayout, View paramsAddLayout1,
                                    IQENativeAdvanceData adData, boolean typeOne) {
        INativeAdvanceComplianceInfo complianceInfo = adData.getComplianceInfo();
        if (complianceInfo != null) {
            if (TextUtils.isEmpty(complianceInfo.getAppName())
                    || TextUtils.isEmpty(complianceInfo.getAppVersion())
                    || TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
                return;
            }
            TextView appNameView = paramsAddLayout.findViewById(R.id.ad_app_name);
            TextView appVersionView = paramsAddLayout.findViewById(R.id.ad_app_version);
            TextView developNameView = paramsAddLayout.findViewById(R.id.ad_devloper_name);
            appNameView.setText(complianceInfo.getAppName());
            appVersionView.setText(complianceInfo.getAppVersion());
            developNameView.setText(complianceInfo.getDeveloperName());
            // Text widths are measured in pixels with each view's own paint. Each width is then
            // clamped between the shared child minimum and a per-field maximum for the chosen
            // layout.
            int textsize = (int) appNameView.getPaint().measureText(complianceInfo.getAppName());
            int versionSize = (int) appVersionView.getPaint().measureText(complianceInfo.getAppVersion());
            int developSize = (int) developNameView.getPaint().measureText(complianceInfo.getDeveloperName());
            int appInfoChildMinWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_child_min_width);
            int infoMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_max_width);
            if (typeOne) {
                //一行显示
                int appNameMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_name_max_width_in_oneline);
                if (textsize > appNameMaxWidth) {
                    textsize = appNameMaxWidth;
                } else if (textsize < appInfoChildMinWidth) {
                    textsize = appInfoChildMinWidth;
                }
                int appVersionMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_version_max_width_in_oneline);
                if (versionSize > appVersionMaxWidth) {
                    versionSize = appVersionMaxWidth;
                } else if (versionSize < appInfoChildMinWidth) {
                    versionSize = appInfoChildMinWidth;
                }
                int devNameMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_developer_name_max_width_in_oneline);
                if (developSize > devNameMaxWidth) {
                    developSize = devNameMaxWidth;
                } else if (developSize < appInfoChildMinWidth) {
                    developSize = appInfoChildMinWidth;
                }
                int leftLineSize = context.getResources().getDimensionPixelSize(R.dimen.ad_vertical_line_width);
                int infoChildLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_child_left_margin);
                int oneLineMinWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_min_width_in_one_line);
                appInfoWidth = textsize + versionSize + developSize + (infoChildLeftMargin * 4) + (leftLineSize * 2);
                if (appInfoWidth < oneLineMinWidth) {
                    appInfoWidth = oneLineMinWidth;
                } else if (appInfoWidth > infoMaxWidth) {
                    appInfoWidth = infoMaxWidth;
                }
                appInfoMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_max_height_oneline);
            } else {
                //两行显示
                int appNameMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_name_max_width_in_twoline);
                if (textsize > appNameMaxWidth) {
                    textsize = appNameMaxWidth;
                } else if (textsize < appInfoChildMinWidth) {
                    textsize = appInfoChildMinWidth;
                }
                int appVersionMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_version_max_width_in_twoline);
                if (versionSize > appVersionMaxWidth) {
                    versionSize = appVersionMaxWidth;
                } else if (versionSize < appInfoChildMinWidth) {
                    versionSize = appInfoChildMinWidth;
                }
                // In the two-line layout the name and version share the first line. The developer
                // name is capped at that line's width and fixed on its view with setWidth.
                int maxSize = textsize + versionSize;
                if (developSize > maxSize) {
                    developSize = maxSize;
                } else if (developSize < appInfoChildMinWidth) {
                    developSize = appInfoChildMinWidth;
                }
                developNameView.setWidth(developSize);
                int leftLineSize = context.getResources().getDimensionPixelSize(R.dimen.ad_vertical_line_width);
                int infoChildLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_child_left_margin);
                int twoLineMinWidth = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_min_width_in_two_line);
                // The width is the first line plus two child margins and one divider line, clamped
                // the same way as the one-line width.
                appInfoWidth = maxSize + (infoChildLeftMargin * 2) + leftLineSize;
                if (appInfoWidth < twoLineMinWidth) {
                    appInfoWidth = twoLineMinWidth;
                } else if (appInfoWidth > infoMaxWidth) {
                    appInfoWidth = infoMaxWidth;
                }
                appInfoMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_max_height_twoline);
            }
            TextView appPoliciyDocBtn = paramsAddLayout1.findViewById(R.id.ad_privacy);
            TextView appPoliciyDesBtn = paramsAddLayout1.findViewById(R.id.ad_permission);
            TextView appIntroduction = paramsAddLayout1.findViewById(R.id.ad_app_introduction);
            // The privacy size comes from resources and does not depend on which app-info layout
            // was chosen.
            privacyAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.privacy_area_width);
            privacyMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_privacy_max_height_oneline);
            ArrayList<View> privacyViews = new ArrayList<>();
            ArrayList<View> permissionViews = new ArrayList<>();
            ArrayList<View> appIntroductionsViews = new ArrayList<>();
            privacyViews.add(appPoliciyDocBtn);
            permissionViews.add(appPoliciyDesBtn);
            appIntroductionsViews.add(appIntroduction);
            // Each button list is passed with its own listener, so log lines show which control
            // was clicked or closed.
            adData.bindToComplianceView(context, privacyViews, new ComplianceListener("privacyViews"), permissionViews,
                    new ComplianceListener("permissionViews"), appIntroductionsViews, new ComplianceListener("appIntroductionViews"));
        }
    }

    /**
     * The listener only logs clicks and closes, tagged with the name it was given.
     */
    public static class ComplianceListener implements INativeComplianceListener {
        public String name;

        public ComplianceListener(String name) {
            this.name = name;
        }

        @Override
        public void onClick(View view) {
            LogUtility.w(TAG, name + " onClick");
        }

        @Override
        public void onClose() {
            LogUtility.w(TAG, name + " onClose");
        }
    }
}
