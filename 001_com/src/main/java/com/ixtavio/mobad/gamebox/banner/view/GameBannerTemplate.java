/*
 * Hosts one banner style inside a frame that stays hidden until a style view has been added to it.
 * The template id given at construction decides, on each render, whether to build a GameBanner
 * (33), a horizontal GameScrollBanner (40) or a vertical one (41); any other id is only logged.
 * Each render first detaches the previously added view, then builds the new style with the stored
 * listener, renders the data into it, and adds it centered at a fixed dp size. The listener has to
 * be set before render, because it is handed to a banner only when that banner is created.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;

public class GameBannerTemplate implements IGameAdTemplate {
    private static final String TAG = "GameBannerTemplate";
    /** 广告模板id **/
    public static final int GAME_BANNER_TEMPLATE_ID = 33;
    public static final int GAME_SCROLL_HORIZONTAL_BANNER_TEMPLATE_ID = 40;
    public static final int GAME_SCROLL_VERTICAL_BANNER_TEMPLATE_ID = 41;
    /** 横版banner高度 **/
    private static final int GAME_BANNER_HORIZONTAL_HEIGHT_IN_DP = 95;
    /** 横版banner宽度 **/
    private static final int GAME_BANNER_HORIZONTAL_WIDTH_IN_DP = 328;
    /** 竖版banner高度 **/
    private static final int GAME_BANNER_VERTICAL_HEIGHT_IN_DP = 360;
    /** 竖版banner宽度 **/
    private static final int GAME_BANNER_VERTICAL_WIDTH_IN_DP = 76;

    /** 上下文对象 **/
    private Context mContext;

    /** 容器视图 **/
    private VisibilityStatusView mBannerRootView;

    /** 回调 **/
    private IGameActionListener mListener;
    
    /** 组件渲染信息 **/
    private RenderInfo mRenderInfo;
    /** banner广告 **/
    private GameBanner mGameBanner;

    /** 当前展示的banner视图 **/
    private View mBannerView;
    
    /** 模板id **/
    private int mTemplateId;
    
    /** 缓存器 **/
    private IBitmapCache mBitmapCache;

    public GameBannerTemplate(Context context, RenderInfo renderInfo, int templateId, IBitmapCache bitmapCache) {
        // The application context is used to build every child view, so the template does not keep
        // a reference to the caller's context.
        this.mContext = context.getApplicationContext();
        this.mRenderInfo = renderInfo;
        this.mTemplateId = templateId;
        this.mBitmapCache = bitmapCache;
        initView();
    }

    /**
     * 删除广告
     */
    private void removeAd() {
        // Only the view is detached; the previous GameBanner object remains in mGameBanner until
        // showGameBanner destroys it.
        if (mBannerView != null) {
            mBannerRootView.removeView(mBannerView);
            mBannerView = null;
        }
    }

    /**
     * 显示广告视图
     * @param width 宽度
     * @param height 高度
     */
    private void showAdView(int width, int height) {
        // Nothing is added when no style view has been built.
        if (mBannerView == null) {
            return;
        }
        // The dp sizes are converted here, and the frame becomes visible only once a child has
        // actually been added.
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WinMgrTool.dip2px(mContext, width), WinMgrTool.dip2px(mContext, height));
            layoutParams.gravity = Gravity.CENTER;
            mBannerRootView.addView(mBannerView, layoutParams);
            mBannerRootView.setVisibility(View.VISIBLE);
            mBannerRootView.invalidate();
        }
        
    }

    /**
     * 展示横幅广告
     * 
     * @param resource 资源对象
     */
    private void showGameBanner(GameShowData resource) {
        LogTool.d(TAG, "Show banner");
        // A new GameBanner is built on every render, and the earlier one is destroyed before it
        // is replaced.
        if (mGameBanner != null) {
            mGameBanner.destroy();
        }
        // The listener is set before render, so each slot's listener wrapper is built around it.
        mGameBanner = new GameBanner(mContext, mBitmapCache);
        mGameBanner.setListener(mListener);
        mGameBanner.render(resource);
        mBannerView = mGameBanner.getAdView();
        showAdView(GAME_BANNER_HORIZONTAL_WIDTH_IN_DP, GAME_BANNER_HORIZONTAL_HEIGHT_IN_DP);

    }
    
    /**
     * 展示滚动广告
     * @param resource 资源对象
     * @param renderInfo 组件渲染信息
     */
    private void showGameScrollBanner(GameShowData resource, RenderInfo renderInfo) {
        LogTool.d(TAG, "Show scroll banner");
        // GameScrollBanner is itself the view, so it is stored directly as mBannerView.
        GameScrollBanner gameScrollBanner = new GameScrollBanner(mContext, renderInfo, mBitmapCache);
        mBannerView = gameScrollBanner;
        gameScrollBanner.setListener(mListener);
        gameScrollBanner.render(resource);
        // Orientation picks the box size: 328 x 95 dp for horizontal, 76 x 360 dp for vertical.
        if (renderInfo.orientation == LinearLayout.HORIZONTAL) {
            showAdView(GAME_BANNER_HORIZONTAL_WIDTH_IN_DP, GAME_BANNER_HORIZONTAL_HEIGHT_IN_DP);
        } else {
            showAdView(GAME_BANNER_VERTICAL_WIDTH_IN_DP, GAME_BANNER_VERTICAL_HEIGHT_IN_DP);
        }
    }
    
    @Override
    public void destroy() {
        // Teardown errors are logged and swallowed, so destroy does not throw to its caller.
        try {
            if (mBannerRootView != null) {
                mBannerRootView.removeAllViews();
                // GONE makes the emptied frame take no space until a later render shows it again.
                mBannerRootView.setVisibility(View.GONE);
            }
            if (mGameBanner != null) {
                mGameBanner.destroy();
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    public void initView() {
        mBannerRootView = new VisibilityStatusView(mContext);
        // wrap_content lets the frame take the size of the fixed-size child that showAdView adds.
        mBannerRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mBannerRootView.setVisibility(View.GONE);
    }

    @Override
    public void render(GameShowData resource) {
        // Empty data returns before removeAd, so the banner currently shown stays in place.
        if (resource == null || resource.itemShowDataList == null || resource.itemShowDataList.size() <= 0) {
            LogTool.d(TAG, "data is null");
            return;
        }
        // A failure here is only logged, and because removeAd may already have run, the frame can
        // stay visible with no child.
        try {
            LogTool.d(TAG, "render GameBanner " + mRenderInfo.orientation + "," + mTemplateId);
            removeAd();
            // 根据模板id选择展示样式
            switch (mTemplateId) {
                // 横版banner样式
                case GAME_BANNER_TEMPLATE_ID:
                    showGameBanner(resource);
                    break;
                // 滚动横版banner样式
                case GAME_SCROLL_HORIZONTAL_BANNER_TEMPLATE_ID:
                    // A new RenderInfo keeps the stored background color but sets the orientation
                    // from the template id, so the orientation passed to the constructor appears
                    // only in the log line.
                    showGameScrollBanner(resource, new RenderInfo(mRenderInfo.backgroundColor, LinearLayout.HORIZONTAL));
                    break;
                // 滚动竖版banner样式
                case GAME_SCROLL_VERTICAL_BANNER_TEMPLATE_ID:
                    showGameScrollBanner(resource, new RenderInfo(mRenderInfo.backgroundColor, LinearLayout.VERTICAL));
                    break;
                // For an unknown id nothing is added after removeAd, and the frame keeps its
                // previous visibility.
                default:
                    LogTool.i(TAG, "unknown creative type");
                    break;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }

    }

    @Override
    public View getAdView() {
        return mBannerRootView;
    }

    @Override
    public int getTemplateId() {
        // Returns the id given to the constructor, which is the same value that selects the style
        // in render.
        return mTemplateId;
    }

    @Override
    public void setListener(IGameActionListener listener) {
        // Only banners built by later renders receive this listener.
        this.mListener = listener;
    }

}
