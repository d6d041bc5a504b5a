/*
 * Builds the bottom-anchored compliance strip of a native ad: a row with the app name, version and
 * developer, and beside it a row of "隐私", "权限" and "应用介绍" links. applyStyle parses the theme and
 * font size, then buildPrivacyLayout fills two LinearLayouts inside the component's RelativeLayout
 * and hands the link views to the data wrapper through bindToComplianceView. The first complete
 * build adds all the views. Once both rows are attached, later renders only refresh text sizes and
 * the info row's color. Success or failure goes to the ReportListener through the BaseComponent
 * helpers.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;
import com.ixtavio.mobad.qa.nativeadvance.style.PrivacyStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用隐私信息组件，自适应尺寸
 *
 */
public class AdPrivacyComponent extends BaseComponent {

    private static final String TAG = "NAAdPrivacy";

    /**
     * Info text color. buildPrivacyLayout overwrites it from the theme on every call, so this
     * initial value only holds until the first applyStyle.
     */
    private int textColor = 0x37000000;
    /**
     * Color of the 1dp separators between items. Like textColor, it is reset from the theme on
     * each build.
     */
    private int dividerColor = 0x1E000000;
    /**
     * Fixed color for the three link texts. The theme never changes it.
     */
    private int linkColor = 0xFF0066FF;
    /**
     * Theme parsed from the style JSON. Only PrivacyStyleType.DARK switches to the dark colors;
     * any other value gets the light-theme colors.
     */
    private PrivacyStyle themeStyle = new PrivacyStyle();
    /**
     * Font size passed to every TextView.setTextSize call in both rows. The accepted range is 0 to
     * Integer.MAX_VALUE.
     */
    private final IntStyle fontSizeProp = new IntStyle("fontSize", 0, Integer.MAX_VALUE);
    /**
     * These lists are filled on the pass that adds the link views, then handed to
     * bindToComplianceView. Each list holds the link TextView of its kind.
     */
    private List<View> privacyViews = new ArrayList<>();
    private List<View> permissionViews = new ArrayList<>();
    private List<View> descViews = new ArrayList<>();

    /**
     * Reuses the params already on the view instead of replacing them, and falls back to
     * wrap_content otherwise. In both cases it adds ALIGN_PARENT_BOTTOM so the strip sits on the
     * ad's bottom edge.
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = (view != null) ? ((RelativeLayout.LayoutParams) view.getLayoutParams()) : null;
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return lp;
    }

    /**
     * Reads the parsed size, so it is only meaningful after fontSizeProp.parse has run, as
     * applyStyle does.
     */
    private int getFontSize() {
        return IntStyle.valueOf(fontSizeProp);
    }

    /**
     * Fills containerView from the wrapper's compliance info. An item whose field is null or empty
     * is skipped and logged. A divider goes before an item only when an earlier item in the same
     * row was shown. For example, with no app name but both a version and a developer, the info
     * row reads "version | developer" with a single divider.
     */
    private void buildPrivacyLayout(RelativeLayout containerView, NativeAdvanceDataWrapper wrapper) {
        // Colors are chosen before the early-return check, so a theme change also reaches the
        // refresh path below.
        if (themeStyle.getValue() == PrivacyStyle.PrivacyStyleType.DARK) {
            textColor = 0x80FFFFFF;
            dividerColor = 0x1E5A5A5A;
        } else {
            textColor = 0x37000000;
            dividerColor = 0x1e000000;
        }
        // Both rows attached means an earlier build went through. Only the text sizes and the
        // info-row colors are refreshed. Dividers, link texts and the compliance binding stay as
        // they were, and this wrapper's compliance data is not read again.
        if (appInfoLayout.getParent() != null && privacyLayout.getParent() != null) {
            appNameView.setTextSize(getFontSize());
            appNameView.setTextColor(textColor);
            appVersionView.setTextSize(getFontSize());
            appVersionView.setTextColor(textColor);
            developerView.setTextSize(getFontSize());
            developerView.setTextColor(textColor);
            privacyView.setTextSize(getFontSize());
            permissionView.setTextSize(getFontSize());
            funcDescView.setTextSize(getFontSize());
            return;
        }
        Context ctx = this.context;
        appInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        appInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A generated id lets the link row be positioned RIGHT_OF this row further down.
        appInfoLayout.setId(View.generateViewId());
        if (wrapper != null) {
            INativeAdvanceComplianceInfo complianceInfo = wrapper.getComplianceInfo();
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getAppName())) {
                appNameView.setText(complianceInfo.getAppName());
                // Width bounds are given in dp and converted to pixels: name 18–60dp, version
                // 18–54dp, developer 18–80dp. Longer text is cut to one line with a trailing
                // ellipsis.
                appNameView.setMinWidth(WinMgrTool.dip2px(ctx, 18.0f));
                appNameView.setMaxWidth(WinMgrTool.dip2px(ctx, 60.0f));
                appNameView.setTextSize(getFontSize());
                appNameView.setLines(1);
                appNameView.setTextColor(textColor);
                appNameView.setEllipsize(TextUtils.TruncateAt.END);
                appInfoLayout.addView(appNameView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData appName null");
            }
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getAppVersion())) {
                appVersionView.setText(complianceInfo.getAppVersion());
                appVersionView.setMinWidth(WinMgrTool.dip2px(ctx, 18.0f));
                appVersionView.setMaxWidth(WinMgrTool.dip2px(ctx, 54.0f));
                appVersionView.setTextSize(getFontSize());
                appVersionView.setLines(1);
                appVersionView.setTextColor(textColor);
                appVersionView.setEllipsize(TextUtils.TruncateAt.END);
                // The version gets a divider only when the name was added before it, so the row
                // never starts with a separator.
                if (!TextUtils.isEmpty(complianceInfo.getAppName())) {
                    View view = new View(ctx);
                    view.setBackgroundColor(dividerColor);
                    // Each divider is 1dp wide and 10dp tall, with 5dp margins on both sides,
                    // centered vertically in the row.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WinMgrTool.dip2px(ctx, 1.0f), WinMgrTool.dip2px(ctx, 10.0f));
                    layoutParams1.setMarginStart(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.setMarginEnd(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    appInfoLayout.addView(view, layoutParams1);
                }
                appInfoLayout.addView(appVersionView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData verName null");
            }
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
                developerView.setText(complianceInfo.getDeveloperName());
                developerView.setMinWidth(WinMgrTool.dip2px(ctx, 18.0f));
                developerView.setMaxWidth(WinMgrTool.dip2px(ctx, 80.0f));
                developerView.setTextSize(getFontSize());
                developerView.setLines(1);
                developerView.setTextColor(textColor);
                developerView.setEllipsize(TextUtils.TruncateAt.END);
                // The developer gets a divider if either the name or the version precedes it.
                if (!TextUtils.isEmpty(complianceInfo.getAppName()) || !TextUtils.isEmpty(complianceInfo.getAppVersion())) {
                    View view = new View(ctx);
                    view.setBackgroundColor(dividerColor);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WinMgrTool.dip2px(ctx, 1.0f), WinMgrTool.dip2px(ctx, 10.0f));
                    layoutParams1.setMarginStart(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.setMarginEnd(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    appInfoLayout.addView(view, layoutParams1);
                }
                appInfoLayout.addView(developerView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData developerName null");
            }
            // Pins the info row to the container's bottom-start corner, with a 6dp left margin and
            // a 12dp bottom margin.
            RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            appInfoParams.setMargins(WinMgrTool.dip2px(ctx, 6.0f), 0, 0, WinMgrTool.dip2px(ctx, 12.0f));
            containerView.addView(appInfoLayout, appInfoParams);
        } else {
            LogTool.d(TAG, "getAppPrivacyData appInfo null");
        }

        // The link row is built in a second pass over the same wrapper. With a null wrapper
        // neither row is added, so the next render tries the full build again.
        if (wrapper != null) {
            INativeAdvanceComplianceInfo complianceInfo = wrapper.getComplianceInfo();
            privacyLayout.setGravity(Gravity.CENTER_VERTICAL);
            privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A non-empty URL only decides whether the link is shown. The URL is not set on the
            // view here; the wrapper gets the view through the lists.
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getPrivacyUrl())) {
                privacyView.setText("隐私");
                privacyView.setTextSize(getFontSize());
                privacyView.setTextColor(linkColor);
                privacyView.setSingleLine();
                privacyLayout.addView(privacyView);
                privacyViews.add(privacyView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData privacyUrl null");
            }
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                permissionView.setText("权限");
                permissionView.setTextSize(getFontSize());
                permissionView.setTextColor(linkColor);
                permissionView.setSingleLine();
                if (!TextUtils.isEmpty(complianceInfo.getPrivacyUrl())) {
                    View view = new View(ctx);
                    view.setBackgroundColor(dividerColor);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WinMgrTool.dip2px(ctx, 1.0f), WinMgrTool.dip2px(ctx, 10.0f));
                    layoutParams1.setMarginStart(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.setMarginEnd(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                    privacyLayout.addView(view, layoutParams1);
                }
                privacyLayout.addView(permissionView);
                permissionViews.add(permissionView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData permissionUrl null");
            }
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.getAppDescUrl())) {
                funcDescView.setText("应用介绍");
                funcDescView.setTextSize(getFontSize());
                funcDescView.setTextColor(linkColor);
                funcDescView.setSingleLine();
                funcDescView.setEllipsize(TextUtils.TruncateAt.END);
                // Same divider rule as the info row: the description link gets a divider when the
                // privacy or permission link is shown.
                if (!TextUtils.isEmpty(complianceInfo.getPrivacyUrl()) || !TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                    View view = new View(ctx);
                    view.setBackgroundColor(dividerColor);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WinMgrTool.dip2px(ctx, 1.0f), WinMgrTool.dip2px(ctx, 10.0f));
                    layoutParams1.setMarginStart(WinMgrTool.dip2px(ctx, 5.0f));
                    layoutParams1.setMarginEnd(WinMgrTool.dip2px(ctx, 5.0f));
                    privacyLayout.addView(view, layoutParams1);
                }
                privacyLayout.addView(funcDescView);
                descViews.add(funcDescView);
            } else {
                LogTool.d(TAG, "getAppPrivacyData funcDescUrl null");
            }
            // The link row is fixed at 110dp wide and aligned to the bottom. It sits to the right
            // of the info row via the generated id, with the same 6dp and 12dp margins.
            RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(ctx, 110.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            privacyParams.addRule(RelativeLayout.RIGHT_OF, appInfoLayout.getId());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            privacyLayout.setLayoutParams(lp);
            privacyParams.setMargins(WinMgrTool.dip2px(ctx, 6.0f), 0, 0, WinMgrTool.dip2px(ctx, 12.0f));
            containerView.addView(privacyLayout, privacyParams);
        } else {
            LogTool.d(TAG, "getAppPrivacyData privacy null");
        }
        if (wrapper != null) {
            // Gives the wrapper the collected privacy, permission and description views, passing
            // null for the other three arguments.
            wrapper.bindToComplianceView(context, privacyViews, null, permissionViews, null, descViews, null);
        }
    }

    /**
     * These are field initializers, so they run after the BaseComponent constructor has set
     * context and therefore get the application context. The same views are reused across renders.
     */
    private TextView funcDescView = new TextView(context);
    private TextView appNameView = new TextView(context);
    private TextView appVersionView = new TextView(context);
    private TextView developerView = new TextView(context);
    private TextView permissionView = new TextView(context);
    private TextView privacyView = new TextView(context);
    private LinearLayout appInfoLayout = new LinearLayout(context);
    private LinearLayout privacyLayout = new LinearLayout(context);

    /**
     * An invalid theme or font size reports 1001 and skips the build. An exception during the
     * build reports -1 with its message. A successful build reports the create or update status.
     */
    @Override
    public void applyStyle(JSONObject style, NativeAdvanceDataWrapper wrapper) {
        themeStyle.parse(style);
        fontSizeProp.parse(style);
        if (!themeStyle.isValid() || !fontSizeProp.isValid()) {
            String msg = "StyleJson is invalid. " + style;
            LogTool.w(TAG, "render() fail with invalid params");
            reportFailure(1001, msg);
            return;
        }
        try {
            // view holds the RelativeLayout created in the constructor.
            buildPrivacyLayout((RelativeLayout) view, wrapper);
            reportRenderStatus();
        } catch (Exception ex) {
            LogTool.w(TAG, "render() fail", ex);
            String msg = "Unknown error. " + ex.getMessage();
            reportFailure(-1, msg);
        }
    }

    public AdPrivacyComponent(Context ctx, final ReportListener reporter) {
        super(ctx, ElementType2.AD_PRIVACY, reporter);

        // Root container that both rows are added to.
        view = new RelativeLayout(ctx);

        themeStyle = new PrivacyStyle();
    }
}
