/*
 * Builds the side panels shown around a landscape content area: a left list of recently opened
 * apps, and a right area that shows either banner images or the current app's info. updateView
 * sizes both panels and the two mask views from a LandscapeDeviceViewConfig, then fills each panel
 * with data once, guarded by two flags. refreshHistoryListInForegroundView clears only the left
 * flag, so only the history list is requested again. Clicks on banners and on history rows go
 * through invokeNewSchemeAndFinishSelf, which routes the scheme and, when more than one process is
 * configured, may exit the current app a second later. The static image helpers show a cached,
 * synchronous or placeholder image at once and replace it when the Fresco callback delivers a
 * bitmap.
 */
package com.baidu.swan.apps.landscapedevice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.unitedscheme.SchemeRouter;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppFrescoImageUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.view.SwanAppRoundedImageView;
import com.baidu.swan.apps.view.SwanAppWebPopWindow;

import java.util.List;

/**
 * 横屏设备前景页面View
 */
public class LandscapeDeviceForegroundView extends FrameLayout {

    private static final String TAG = "LandscapeDeviceForegroundView";

    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private View mLeftMaskView;
    private View mRightMaskView;
    private ViewGroup mLeftView;
    private ViewGroup mRightView;

    private ViewGroup mRightTitleView;

    private RecyclerView mLeftHistoryRecyclerView;
    private LandscapeDeviceHistoryAdapter mLeftHistoryAdapter;

    private ScrollView mRightBannerScrollView;

    private ViewGroup mRightInfoView;

    /**
     * Each flag is set before its panel's data is loaded, so repeated updateView calls do not
     * reload it. isRightViewUpdated is never cleared in this class, so the right panel is filled
     * at most once per instance.
     */
    private boolean isLeftViewUpdated;
    private boolean isRightViewUpdated;

    /**
     * 跳转到其他app后延迟退出当前app的时长（ms）
     */
    private static final int SWAN_APP_EXIT_DURATION = 1000;

    public LandscapeDeviceForegroundView(Context context) {
        super(context);
        init();
    }

    public LandscapeDeviceForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandscapeDeviceForegroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Looks up the inflated info layout by id and returns its direct parent only when that parent
     * is this class. It returns null when the container does not hold the layout or the layout
     * sits under some other parent.
     */
    public static LandscapeDeviceForegroundView getLandscapeDeviceForegroundView(@NonNull final View container) {
        final View view = container.findViewById(R.id.swanapp_activity_landscape_info);
        final ViewParent parent = view != null ? view.getParent() : null;
        if (parent instanceof LandscapeDeviceForegroundView) {
            return (LandscapeDeviceForegroundView) parent;
        }
        return null;
    }

    private void init() {
        // Inflating with this view as root attaches the layout to this FrameLayout, and
        // getLandscapeDeviceForegroundView depends on that parent relation.
        LayoutInflater.from(getContext()).inflate(R.layout.swanapp_activity_landscape_info, this);

        // 根据状态栏高度设置标题栏的padding值
        final int topPadding = SwanAppUIUtils.getStatusBarHeight();
        ViewGroup leftTitleView = findViewById(R.id.landscape_left_title_layout);
        // Both title bars are padded down by the status bar height, so their content starts below
        // the status bar.
        leftTitleView.setPadding(0, topPadding, 0, 0);
        mRightTitleView = findViewById(R.id.landscape_right_title_layout);
        mRightTitleView.setPadding(0, topPadding, 0, 0);

        // 获取左右布局
        mLeftView = findViewById(R.id.landscape_left_layout);
        mRightView = findViewById(R.id.landscape_right_layout);

        // 获取左、右mask图层
        mLeftMaskView = findViewById(R.id.landscape_mask_view_left);
        mRightMaskView = findViewById(R.id.landscape_mask_view_right);

        // 对左侧历史列表设置适配器
        mLeftHistoryRecyclerView = findViewById(R.id.landscape_left_recycler_view);
        // Vertical and not reversed, so the first history entry is at the top.
        mLeftHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mLeftHistoryAdapter = new LandscapeDeviceHistoryAdapter();
        mLeftHistoryRecyclerView.setAdapter(mLeftHistoryAdapter);

        // banner内容
        mRightBannerScrollView = findViewById(R.id.landscape_right_scroll_view);

        // 应用信息界面
        mRightInfoView = findViewById(R.id.landscape_right_info_view);
    }

    /**
     * 调用新的scheme，且如果跳转的是不同app，退出当前的前台页面
     *
     * @param newAppId 新的appId，如果与当前app不一致，表示跳转到其他app
     * @param scheme scheme协议
     */
    public static void invokeNewSchemeAndFinishSelf(final String newAppId, String scheme) {
        // The id is read before the scheme is routed, because routing may switch the current app.
        final String currentAppId = Swan.get().getAppId();
        if (DEBUG) {
            Log.d(TAG, "invokeNewSchemeAndFinishSelf:" + currentAppId + "->" + newAppId);
        }
        // The scheme is always routed; only the exit below depends on the process count and the
        // target app.
        SchemeRouter.invoke(SwanAppRuntime.getAppContext(), scheme);
        // 如果多进程，且跳转到其他appId，延迟退出当前app
        if (SwanAppRuntime.getConfigRuntime().getSwanAppProcessQuantity() > 1
                && !TextUtils.equals(currentAppId, newAppId)) {
            // The exit is scheduled only with more than one process and a target app id different
            // from the current one. Single-process jumps, and jumps within the same app, leave the
            // current app running.
            SwanAppUtils.postOnUi(new Runnable() {
                @Override
                public void run() {
                    // 同时再次判断，确保进入其他app时候再退出当前页面。这边延迟1000ms
                    final String curAppId = Swan.get().getAppId();
                    // The id is checked again after SWAN_APP_EXIT_DURATION. No exit happens if
                    // this process now holds no app, or already holds the target app.
                    if (!TextUtils.isEmpty(curAppId) && !TextUtils.equals(curAppId, newAppId)) {
                        SwanAppController.getInstance().exit();
                    }
                }
            }, SWAN_APP_EXIT_DURATION);
        }
    }

    /**
     * The bitmap returned by the synchronous call is set right away, even when it is null. When
     * the listener later receives a non-null icon, that icon replaces it.
     */
    public static void loadAppIconToImageView(@NonNull final ImageView imageView, String iconUrl) {
        final Bitmap bitmap =
                SwanAppUtils.getAppIconByFresco(iconUrl, TAG, false,
                        new SwanAppFrescoImageUtils.DownloadSwanAppIconListener() {
                            @Override
                            public void getIcon(String iconUrl, Bitmap icon) {
                                if (icon != null) {
                                    imageView.setImageBitmap(icon);
                                }
                            }
                        });
        imageView.setImageBitmap(bitmap);
    }

    /**
     * A bitmap already in Fresco's memory cache is shown directly. Otherwise the placeholder is
     * shown, and the image is swapped in when the async load returns a non-null bitmap.
     */
    public static void loadBannerImageToImageView(@NonNull final ImageView imageView, String imageUrl) {
        // 获取bitmap
        final Uri uri = SwanAppUtils.getUri(imageUrl);
        // The cache is read only after isLoadedInMemory confirms the URI is there; otherwise
        // cached stays null.
        final Bitmap cached = SwanAppFrescoImageUtils.isLoadedInMemory(uri)
                ? SwanAppFrescoImageUtils.getBitmapFromCache(uri, AppRuntime.getAppContext())
                : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            imageView.setImageResource(R.drawable.swanapp_activity_landscape_banner_placeholder);
            SwanAppFrescoImageUtils.loadImageByFresco(imageUrl, new SwanAppFrescoImageUtils.DownloadSwanAppIconListener() {
                @Override
                public void getIcon(String iconUrl, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when there is no activity root view or no instance inside it. Only the left
     * flag is reset, so the history list is fetched again while the right panel keeps its content.
     */
    public static void refreshHistoryListInForegroundView() {
        if (DEBUG) {
            Log.d(TAG, "refreshHistoryListInForegroundView");
        }
        final ViewGroup swanActivityRootView = LandscapeDeviceViewManager.getSwanActivityRootView();
        if (swanActivityRootView == null) {
            return;
        }
        final LandscapeDeviceForegroundView instance = getLandscapeDeviceForegroundView(swanActivityRootView);
        if (instance == null) {
            return;
        }
        instance.resetLeftViewDataUpdateFlag();
        instance.updateViewDataIfNeed();
    }

    /**
     * A width of zero or less hides the panel with GONE and keeps its old width. A positive width
     * is written into the existing layout params, and updateView's requestLayout applies it.
     */
    private void setLeftViewWidth(int leftViewWidth) {
        mLeftView.setVisibility(leftViewWidth > 0 ? View.VISIBLE : View.GONE);
        if (leftViewWidth > 0) {
            mLeftView.getLayoutParams().width = leftViewWidth;
        }
    }

    /**
     * Same rule as the left panel: zero or less hides it, and a positive value becomes its width.
     */
    private void setRightViewWidth(int rightViewWidth) {
        mRightView.setVisibility(rightViewWidth > 0 ? View.VISIBLE : View.GONE);
        if (rightViewWidth > 0) {
            mRightView.getLayoutParams().width = rightViewWidth;
        }
    }

    /**
     * INVISIBLE hides the right title but keeps its space, so the info view is laid out as if the
     * title were still there.
     */
    private void showAppInfoView() {
        mRightInfoView.setVisibility(View.VISIBLE);
        mRightBannerScrollView.setVisibility(View.GONE);
        mRightTitleView.setVisibility(View.INVISIBLE);

        // Reads the launch info of the app running in this process; every text field below comes
        // from it.
        final SwanAppLaunchInfo launchInfo = Swan.get().getApp().getInfo();

        final ImageView iconView = findViewById(R.id.landscape_right_info_icon);
        loadAppIconToImageView(iconView, launchInfo.getIconUrl());
        final TextView nameView = findViewById(R.id.landscape_right_info_name);
        nameView.setText(launchInfo.getAppTitle());
        final TextView detailView = findViewById(R.id.landscape_right_info_detail);
        detailView.setText(launchInfo.getAppDescription());
        final TextView categoryView = findViewById(R.id.landscape_right_info_category);
        categoryView.setText(launchInfo.getServiceCategory());
        final TextView subjectView = findViewById(R.id.landscape_right_info_subject);
        subjectView.setText(launchInfo.getSubjectInfo());

        // 加载服务协议
        final String agreementUrl = SwanAppRuntime.getConfigRuntime().getServiceAgreementUrl();
        ViewGroup agreementLayout = findViewById(R.id.landscape_right_info_agreement_layout);
        // A null or empty agreement URL hides the agreement row. Otherwise tapping the agreement
        // text opens it in a pop window.
        if (TextUtils.isEmpty(agreementUrl)) {
            agreementLayout.setVisibility(View.GONE);
        } else {
            final TextView agreementView = findViewById(R.id.landscape_right_info_agreement);
            agreementView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServiceAgreement(agreementUrl);
                }
            });
        }
    }

    /**
     * Rebuilds the banner column from scratch: it removes old children, adds a top spacer, then
     * adds one rounded image per model in list order.
     */
    private void showBannerView(@NonNull List<LandscapeDeviceDataModel> bannerData) {
        mRightBannerScrollView.setVisibility(View.VISIBLE);
        mRightTitleView.setVisibility(View.VISIBLE);
        mRightInfoView.setVisibility(View.GONE);

        // 初始化banner布局
        final Context context = getContext();
        final Resources resources = getResources();
        final int bottomDividerHeight =
                resources.getDimensionPixelSize(R.dimen.swan_app_landscape_device_banner_bottom_margin);
        final int imageCornerRadius =
                resources.getDimensionPixelSize(R.dimen.swan_app_landscape_device_iamge_corner_ratio);
        final ViewGroup bannerLayout = findViewById(R.id.landscape_right_banner_layout);
        // 设置点击事件监听器
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Object tag = v.getTag();
                if (!(tag instanceof LandscapeDeviceDataModel)) {
                    return;
                }
                final LandscapeDeviceDataModel bannerModel = (LandscapeDeviceDataModel) tag;
                invokeNewSchemeAndFinishSelf(bannerModel.getAppId(), bannerModel.getSchema());
            }
        };
        // 清空布局
        if (bannerLayout.getChildCount() != 0) {
            bannerLayout.removeAllViews();
        }
        // 增加顶部的空白分割线
        final int topPadding = SwanAppUIUtils.getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.swan_app_landscape_device_list_top_margin);
        // The spacer height is status bar height plus the list top margin, for example 24 + 16 =
        // 40 px. The adapter gives its first history row the same top margin.
        final ImageView transferView = new ImageView(context);
        final LinearLayout.LayoutParams transferLayout
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topPadding);
        bannerLayout.addView(transferView, transferLayout);

        // 加入具体的banner
        for (LandscapeDeviceDataModel bannerModel : bannerData) {
            // 使用fresco加载图片
            final SwanAppRoundedImageView imageView = new SwanAppRoundedImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            imageView.setCornerRadius(imageCornerRadius);
            // The click listener reads this tag to get the banner's app id and scheme.
            imageView.setTag(bannerModel);
            imageView.setOnClickListener(clickListener);

            // The bottom margin separates banners vertically; the width matches the column and the
            // height follows the image through adjustViewBounds.
            final ViewGroup.LayoutParams layoutParam
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParam).bottomMargin = bottomDividerHeight;
            bannerLayout.addView(imageView, layoutParam);

            // The image is loaded after the view is added, so it shows the placeholder or the
            // cached bitmap right away.
            loadBannerImageToImageView(imageView, bannerModel.getImageUrl());
        }
    }

    /**
     * Does nothing when no activity is available. Sizes come from the activity's resources, while
     * the title string comes from this view's resources.
     */
    private void showServiceAgreement(String agreementUrl) {
        final Activity activity = Swan.get().getActivity();
        if (activity == null) {
            return;
        }
        final Resources resources = activity.getResources();
        new SwanAppWebPopWindow(activity, agreementUrl)
                .setTitleText(getResources().getString(R.string.swan_app_service_agreement))
                .setMinPopWindowHeight(
                        resources.getDimensionPixelSize(R.dimen.swan_half_screen_evalute_height))
                .setPopWindowWidth(
                        resources.getDimensionPixelSize(R.dimen.swanapp_menu_width_in_landscape_device))
                .setCloseStyle(SwanAppWebPopWindow.CloseStyle.CLOSE_AT_RIGHT)
                .initViews()
                .show();
    }

    private void resetLeftViewDataUpdateFlag() {
        isLeftViewUpdated = false;
    }

    /**
     * Each panel loads at most once until its flag is cleared. The left flag is set before the
     * async history request, so a second call made while the request is pending does not start
     * another one.
     */
    private void updateViewDataIfNeed() {
        // 左侧历史列表
        if (!isLeftViewUpdated) {
            isLeftViewUpdated = true;
            LandscapeDeviceDataManager.getHistoryListData(new TypedCallback<List<LandscapeDeviceDataModel>>() {
                @Override
                public void onCallback(List<LandscapeDeviceDataModel> historyData) {
                    // The callback hands the list to the adapter as-is; the adapter treats null as
                    // empty.
                    mLeftHistoryAdapter.setHistoryData(historyData);
                }
            });
        }
        // 右侧banner和应用信息界面
        if (!isRightViewUpdated) {
            isRightViewUpdated = true;
            // 读取banner，如果banner不为空，走banner逻辑，否则走应用信息内容
            final List<LandscapeDeviceDataModel> bannerData =
                    LandscapeDeviceDataManager.getLandscapeDeviceDataFromCache().getBannerData();
            // The banner list is read from the cache. A non-empty list shows banners; an empty
            // list falls back to the current app's info.
            if (bannerData.isEmpty()) {
                showAppInfoView();
            } else {
                showBannerView(bannerData);
            }
        }
    }

    /**
     * Applies panel widths first, then positions the masks, then fills data. Data filling is
     * skipped for any panel already loaded.
     */
    public void updateView(LandscapeDeviceViewConfig landscapeDeviceViewConfig) {
        setLeftViewWidth(landscapeDeviceViewConfig.historyWidth);
        setRightViewWidth(landscapeDeviceViewConfig.bannerWidth);

        // 设置mask view的参数，确定中间无内容图层的范围
        mLeftMaskView.getLayoutParams().width = landscapeDeviceViewConfig.contentMarginLeft;
        final LinearLayout.LayoutParams rightLayoutParams =
                (LinearLayout.LayoutParams) mRightMaskView.getLayoutParams();
        // In the mask row, the right mask starts contentWidth after the left mask, which leaves
        // the content area uncovered between the two masks.
        rightLayoutParams.leftMargin = landscapeDeviceViewConfig.contentWidth;
        // The right mask takes the width left over after the content area and the banner panel.
        // For example: screen 2000, margin 400, content 1000, banner 300 gives 2000 - 400 - 1000 -
        // 300 = 300.
        rightLayoutParams.width = landscapeDeviceViewConfig.screenWidth - landscapeDeviceViewConfig.contentMarginLeft
                - landscapeDeviceViewConfig.contentWidth - landscapeDeviceViewConfig.bannerWidth;
        // The layout params above were changed in place, so a new layout pass is needed for them
        // to take effect.
        requestLayout();

        // 更新内容
        updateViewDataIfNeed();
    }

}
