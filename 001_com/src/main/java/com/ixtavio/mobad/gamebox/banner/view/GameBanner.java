/*
 * Builds a banner view: a white rounded panel with a bold title strip across the top and a row of
 * five equal-weight icon slots along the bottom. Each slot is an AdTemplateWrapper around an
 * IconMixBgView. The constructor runs initView, which creates the root layout, fills the slot
 * array, and then adds the row container and the title, so the container exists before render uses
 * it. render clears the row and adds every slot back. Item list entries go into the slots in
 * order, slots without an entry are hidden, and each shown item is reported to the listener stored
 * by setListener. destroy passes on to each slot template.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.AdTemplateListenerWrapper;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.gamebox.R;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdTemplateWrapper;

/**
 * 游戏横幅广告框
 */
public class GameBanner implements IGameAdTemplate {
    /** 标题大小 **/
    private static final float TITLE_TEXT_SIZE_IN_SP = 12;
    /** 标题背景宽度，单位：dp **/
    private static final int TITILE_BG_WIDTH_IN_DP = 124;
    /** 标题背景高度，单位：dp **/
    private static final int TITILE_BG_HEIGHT_IN_DP = 18;
    /** icon显示列表容器宽度，单位：dp **/
    private static final int ICON_LIST_CONTAINER_WIDTH_IN_DP = 304;
    /** icon显示列表容器高度，单位：dp **/
    private static final int ICON_LIST_CONTAINER_HEIGHT_IN_DP = 67;
    /** icon显示列表容器距离下边缘距离，单位：dp **/
    private static final int ICON_LIST_CONTAINER_MARGIN_BOTTOM_IN_DP = 8;
    /** icon-mix宽度，单位：dp **/
    private static final int ICON_VIEW_WIDTH_IN_DP = 51;
    /** icon-mix高度，单位：dp **/
    private static final int ICON_VIEW_HEIGHT_IN_DP = 67;
    /** 横幅广告高度，单位：dp **/
    private static final int ROOT_VIEW_HEIGHT_IN_DP = 100;
    /** 背景圆角，单位：px **/
    private static final float BG_CORNER_RADIUS_IN_PX = 75f;
    /** 横幅广告边框宽度，单位：dp **/
    private static final int BORDER_WIDTH_IN_DP = 2;
    /** 横幅广告边框颜色 **/
    private static final String BORDER_COLOR = "#F5F5F5";
    
    /** 上下文对象 **/
    private Context mContext;
    /** 广告根布局 **/
    private RelativeLayout mRootView;
    /** 横幅广告模板对象数组 **/
    private IAdTemplate[] mIconMixArray = new IAdTemplate[5];
    /** 横幅广告列表容器 **/
    private LinearLayout mAppListContainer;
    /** 回调 **/
    private IGameActionListener mIGameBannerWidget;
    /** 缓存 **/
    private IBitmapCache mBitmapCache;
    
    /**
     * All views are built during construction, so the context must be ready to create views;
     * bitmapCache is passed to every IconMixBgView.
     */
    public GameBanner(Context context, IBitmapCache bitmapCache) {
        this.mContext = context;
        this.mBitmapCache = bitmapCache;
        initView();
    }

    /**
     * 添加icon列表容器、背景和标题
     */
    private void addIconBanner() {
        // 横幅广告列表容器
        mAppListContainer = new LinearLayout(mContext);
        // 水平
        mAppListContainer.setOrientation(LinearLayout.HORIZONTAL);
        // 设置权重
        mAppListContainer.setWeightSum(5);
        // The row is 304 x 67 dp, pinned to the bottom center and lifted 8 dp, which leaves room
        // above it for the title strip inside the 100 dp root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_LIST_CONTAINER_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, ICON_LIST_CONTAINER_HEIGHT_IN_DP));
        params.bottomMargin = WinMgrTool.dip2px(mContext, ICON_LIST_CONTAINER_MARGIN_BOTTOM_IN_DP);
        // 置底
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 居中
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.addView(mAppListContainer, params);
        // 背景
        GradientDrawable rootBgGradientDrawable = new GradientDrawable();
        // The corner radius is used as raw pixels without dip2px, unlike every other size here, so
        // the curve looks different on screens of different density.
        rootBgGradientDrawable.setCornerRadius(BG_CORNER_RADIUS_IN_PX);
        rootBgGradientDrawable.setColor(Color.WHITE);
        rootBgGradientDrawable.setStroke(WinMgrTool.dip2px(mContext, BORDER_WIDTH_IN_DP), Color.parseColor(BORDER_COLOR));
        // The drawable is set on the root, so the border and rounding surround both the title and
        // the icon row.
        ViewUtils.setBackgroundDrawable(mRootView, rootBgGradientDrawable);
        // 标题容器
        TextView titleTv = new TextView(mContext);
        // The title is 124 x 18 dp, pinned top center; its text size is applied as dp, so the
        // system font scale does not change it.
        RelativeLayout.LayoutParams titleTvParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, TITILE_BG_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, TITILE_BG_HEIGHT_IN_DP));
        // 居顶
        titleTvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 居中
        titleTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 背景
        titleTv.setBackground(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_game_title_bg_img));
        // 文字
        titleTv.setText(mContext.getResources().getString(R.string.opos_mobad_game_box_title_text));
        // 不折行
        titleTv.setSingleLine();
        // 居中
        titleTv.setGravity(Gravity.CENTER);
        // 颜色
        titleTv.setTextColor(Color.BLACK);
        // 字体
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 大小
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_SP);
        // 添加
        mRootView.addView(titleTv, titleTvParams);
    }
    
    /**
     * 初始化Icon-Mix对象 
     */
    private void initIconMix() {
        // 为每个位置创建Icon-Mix实例
        IAdTemplate iconMix;
        // The array length fixes the slot count at five, which matches the row's weightSum of 5.
        for (int i = 0; i < mIconMixArray.length; i++) {
            iconMix = new AdTemplateWrapper(mContext, new IconMixBgView(mContext, mBitmapCache), null);
            mIconMixArray[i] = iconMix;
        }
    }
    
    @Override
    public void destroy() {
        // Null slots are skipped; each filled slot template releases its own resources.
        for (IAdTemplate iconMix : mIconMixArray) {
            if (iconMix != null) {
                iconMix.destroy();
            }
        }
    }

    @Override
    public RelativeLayout getAdView() {
        return mRootView;
    }
    
    /**
     * Order matters: the slot array is filled before the row container is created, and render
     * later places the slot views into that container.
     */
    public void initView() {
        // 初始化布局
        mRootView = new RelativeLayout(mContext);
        // 设置可点击
        mRootView.setClickable(true);
        // 根布局参数
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, ROOT_VIEW_HEIGHT_IN_DP));
        // These 100 dp parameters hold only until a parent adds the view with its own parameters,
        // as GameBannerTemplate does at 328 x 95 dp.
        mRootView.setLayoutParams(rootViewParams);
        // setForceDarkAllowed exists from API 29 only; turning it off keeps the white panel and
        // black title from being recolored by the system dark theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mRootView.setForceDarkAllowed(false);
        }
        // 初始化Icon-Mix对象
        initIconMix();
        // 添加icon列表容器、背景和标题
        addIconBanner();
    }

    @Override
    public void render(GameShowData resource) {
        // 如果无数据，直接返回
        if (resource == null || resource.itemShowDataList.size() <= 0) {
            // When there is no data, the row is left exactly as the previous render built it.
            return;
        }
        GameItemShowDataWrapper iconAppInfoWrapper = null;
        // 重置权重
        LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_VIEW_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, ICON_VIEW_HEIGHT_IN_DP)));
        // One params object is shared by all five slots. The row has 304 dp and the slots take 5 x
        // 51 = 255 dp, so the 49 dp left over is split by weight 1 of weightSum 5, about 9.8 dp
        // each, making each slot about 60.8 dp wide.
        iconContainerParams.weight = 1;
        // 移除数据
        mAppListContainer.removeAllViews();
        // 遍历数据 
        for (int i = 0; i < mIconMixArray.length;i++) {
            // 如果列表数据大于当前索引
            if (resource.itemShowDataList.size() > i) {
                // Entry i goes to slot i. With three entries, slots 0 to 2 are shown, slots 3 and
                // 4 are hidden, and entries beyond the fifth are ignored.
                iconAppInfoWrapper = resource.itemShowDataList.get(i);
            } else {
                iconAppInfoWrapper = null;
            }
            // icon数据
            IAdTemplate iconMix = mIconMixArray[i];
            // icon-mix不为null
            if (iconMix != null) {
                // 添加icon-mix布局
                mAppListContainer.addView(iconMix.getAdView(), iconContainerParams);
                // 无数据
                if(iconAppInfoWrapper == null) {
                    // INVISIBLE rather than GONE, so an empty slot keeps its width and the shown
                    // icons stay in fixed positions.
                    iconMix.getAdView().setVisibility(View.INVISIBLE);
                    continue;
                }
                // 设置监听
                iconMix.setListener(new AdTemplateListenerWrapper(mIGameBannerWidget, iconAppInfoWrapper.indexTag));
                // icon-mix渲染
                iconMix.render(iconAppInfoWrapper.showDataBuilder);
                // 显示icon-mix视图
                iconMix.getAdView().setVisibility(View.VISIBLE);
                // 上报广告展示
                if (mIGameBannerWidget != null) {
                    // One show event is sent for each rendered slot, carrying that item's indexTag
                    // and the row container as the view.
                    mIGameBannerWidget.onItemShow(mAppListContainer, iconAppInfoWrapper.indexTag, null);
                }
            }
        }
    }
    
    @Override
    public int getTemplateId() {
        // Returns 0; the style ids that choose between layouts are held by GameBannerTemplate.
        return 0;
    }
    
    @Override
    public void setListener(IGameActionListener listener) {
        // The listener is only stored here; render wraps it together with each item's indexTag
        // when it assigns slot listeners.
        this.mIGameBannerWidget = listener;
    }
    
}
