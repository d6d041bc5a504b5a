/*
 * Builds a side drawer entirely in code: a rounded content column holding a loading spinner, a
 * title strip and a two-column game grid, with a narrow tab on its right that calls OnHideListener
 * when tapped. The drawer starts with the spinner shown and the grid gone, and the caller swaps
 * them with hideLoading. render copies the items into a list that ItemAdapter shares by reference,
 * and the adapter shows at most six of them, each as a GameDrawerItem wrapped in an
 * AdTemplateWrapper. setListener stores the action listener and passes it to the adapter, and
 * render passes it again before each refresh. The static getDrawerRect and getButtonRect give
 * pixel bounds of the whole drawer and of the tab without needing a view.
 */
package com.ixtavio.mobad.gamedrawer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.AdTemplateListenerWrapper;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.gamebox.R;
import com.ixtavio.mobad.service.ContextUtils;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdTemplateWrapper;

import java.util.ArrayList;
import java.util.List;

public class GameDrawerCreative  {

    private static final String TAG = "GameDrawerLayout";

    /**内容高*宽 **/
    private static final int CONTENT_HEIGHT_IN_ROOT_LAYOUT = 243;
    /**
     * Sizes are in dp. The content column is 138 wide by 243 high, so the whole drawer is 138 + 27
     * = 165dp wide.
     */
    private static final int CONTENT_WIDTH_IN_ROOT_LAYOUT = 138;
    /**按钮样式*宽*高**/
    private static final int NAVI_WIDTH_IN_ROOT_LAYOUT = 27;
    /**
     * The collapse tab is 27dp wide and 68dp high, sitting to the right of the content column.
     */
    private static final int NAVI_HEIGHT_IN_ROOT_LAYOUT = 68;
    /**圆角大小 右上 右下**/
    private static final float BG_CORNER_RADIUS_IN_PX = 14f;
    /**精品小游戏**/
    private static final String TEXT_TITLE_TOP_GAME = "精品小游戏";

    /**
     * Comes from ContextUtils.getPluginContext and is used for every view and resource lookup,
     * including the adapter's item views.
     */
    private final Context mContext;
    /**整体样式**/
    private LinearLayout mRootLayout;
    /**网格**/
    private GridView mGridView;
    private RelativeLayout mLoadingProgress;
    private IGameAdTemplate.IGameActionListener mListener;

    private IBitmapCache mBitmapCache;
    private OnHideListener mHideListener;
    /**
     * The same list instance is handed to ItemAdapter, so render must mutate it in place;
     * replacing the field would leave the adapter reading the old list.
     */
    private final List<GameItemShowDataWrapper> mDataList = new ArrayList<>();
    /**
     * Drives the panel and tab fill, the spinner tint, the choice of arrow icon and the item title
     * color.
     */
    private final int mBackgroundColor;
    private ItemAdapter mItemAdapter;
    private static final int LOADING_IV_HEIGHT_IN_DP = 50;
    private static final int LOADING_IV_WIDTH_IN_DP = 50;


    public GameDrawerCreative(Context context, int backgroundColor, OnHideListener hideListener, IBitmapCache bitmapCache) {
        this.mContext = ContextUtils.getPluginContext(context);
        this.mBackgroundColor = backgroundColor;
        mBitmapCache = bitmapCache;
        mHideListener = hideListener;
        initView();
    }


    /**
     * Two stretched columns with 10dp horizontal and 12dp vertical gaps; with the adapter's
     * six-item cap this gives at most three rows.
     */
    private GridView createGridView() {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(2);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(WinMgrTool.dip2px(mContext, 10));
        gridView.setVerticalSpacing(WinMgrTool.dip2px(mContext, 12));
        return gridView;
    }

    private View createTitleView() {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setTextColor(Color.WHITE);
        // 文本与标题背景图
        textView.setBackground(Utils.getDrawable(mContext, R.drawable.oppo_module_biz_ui_game_drawer_bg_title));
        textView.setText(TEXT_TITLE_TOP_GAME);
        return textView;
    }

    /**
     * 返回抽屉整体的rect
     */
    public static Rect getDrawerRect() {
        // Width is the content column plus the tab, 165dp, converted with the gamedrawer Utils
        // helper, which takes no Context, rather than WinMgrTool.
        int width = com.ixtavio.mobad.gamedrawer.Utils.dip2px(CONTENT_WIDTH_IN_ROOT_LAYOUT + NAVI_WIDTH_IN_ROOT_LAYOUT);
        int height = com.ixtavio.mobad.gamedrawer.Utils.dip2px(CONTENT_HEIGHT_IN_ROOT_LAYOUT);
        return new Rect(0, 0, width, height);
    }

    /**
     * 返回按钮的rect
     */
    public static Rect getButtonRect() {
        int width = com.ixtavio.mobad.gamedrawer.Utils.dip2px(NAVI_WIDTH_IN_ROOT_LAYOUT);
        int height = com.ixtavio.mobad.gamedrawer.Utils.dip2px(NAVI_HEIGHT_IN_ROOT_LAYOUT);
        // The dp gap 243 − 68 = 175 is converted to pixels and then halved with integer division,
        // placing the tab's top so it is vertically centered against the 243dp column.
        int navibarButtonTop = com.ixtavio.mobad.gamedrawer.Utils.dip2px(CONTENT_HEIGHT_IN_ROOT_LAYOUT - NAVI_HEIGHT_IN_ROOT_LAYOUT) / 2;
        // The last two arguments are the tab's right and bottom edges; the bottom is the top
        // offset plus the tab height.
        return new Rect(0, navibarButtonTop, width, navibarButtonTop + height);
    }

    /**
     * Builds a 50x50dp spinner centered in a RelativeLayout, tinted with ViewUtils.getReverseRGB
     * of the background color, and then given the game-box loading drawable as its indeterminate
     * drawable.
     */
    private void initLoading() {
        mLoadingProgress = new RelativeLayout(mContext);
        ProgressBar progressBar;
        progressBar = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyle, android.R.style.Widget_Holo_Light_ProgressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getReverseRGB(mBackgroundColor)));
        int windowWidth = LOADING_IV_WIDTH_IN_DP;
        int windowHeight = LOADING_IV_HEIGHT_IN_DP;
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.opos_mobad_game_box_drawable_loading);
        progressBar.setIndeterminateDrawable(drawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext,
                windowWidth), WinMgrTool.dip2px(mContext, windowHeight));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingProgress.addView(progressBar, params);
    }

    /**
     * Computes luma with the 0.299, 0.587 and 0.114 weights, scaled to 0..1, and calls the color
     * light when luma exceeds 0.5; alpha is ignored. White gives 1 and is light, black gives 0 and
     * is dark, and gray 128 gives about 0.502 and counts as light.
     */
    private static boolean isLightBackgroundColor(int backgroundColor) {
        int red = Color.red(backgroundColor);
        int green = Color.green(backgroundColor);
        int blue = Color.blue(backgroundColor);
        final double gray = (red * 0.299 + green * 0.587 + blue * 0.114) / 255;
        return 1 - gray < 0.5;
    }

    /***生成带圆角的纯色背景***/
    public static GradientDrawable getShapeColor(int color, float[] floats) {
        // The radii array follows GradientDrawable.setCornerRadii: eight values, as x and y pairs
        // for the top-left, top-right, bottom-right and bottom-left corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(floats);
        drawable.setColor(color);
        return drawable;
    }

    private void initView() {
        // The 14 is converted as dp despite the constant's name. Only the top-right and
        // bottom-right entries are non-zero, so both the content column and the tab have rounded
        // corners only on their right side.
        int cornery = WinMgrTool.dip2px(mContext, BG_CORNER_RADIUS_IN_PX);
        float[] floats = new float[]{0, 0, cornery, cornery, cornery, cornery, 0, 0};
        mRootLayout = new LinearLayout(mContext);
        mRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A clickable root consumes touches that land on the drawer's empty areas.
        mRootLayout.setClickable(true);

        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        contentLayout.setBackground(getShapeColor(mBackgroundColor, floats));

        /***添加加载器***/
        initLoading();
        LinearLayout.LayoutParams layoutParamsLl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The spinner fills the column while it is visible; the title is added after it and is
        // never hidden, since only the spinner and the grid are toggled.
        contentLayout.addView(mLoadingProgress, layoutParamsLl);

        /***添加标题文本框***/
        View titleView = createTitleView();
        // Title strip is a fixed 85x18dp box, horizontally centered by the column's gravity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext,
                85), WinMgrTool.dip2px(mContext, 18));
        contentLayout.addView(titleView, layoutParams);

        mGridView = createGridView();
        mItemAdapter = new ItemAdapter(mContext, mBackgroundColor, mDataList, mBitmapCache);
        mGridView.setAdapter(mItemAdapter);
        //定义网格的布局参数
        LinearLayout.LayoutParams gridViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 225));
        // Once the spinner is gone, the 243dp column leaves 243 − 18 − 24 = 201dp for the grid,
        // less than the 225dp requested. LinearLayout takes the shortfall from this weight-1
        // child.
        int margin = WinMgrTool.dip2px(mContext, 12);
        gridViewLayoutParams.topMargin = margin;
        gridViewLayoutParams.leftMargin = margin;
        gridViewLayoutParams.bottomMargin = margin;
        gridViewLayoutParams.rightMargin = margin;
        gridViewLayoutParams.weight = 1f;
        contentLayout.addView(mGridView, gridViewLayoutParams);

        FrameLayout navigationLa = new FrameLayout(mContext);
        // Reuses the right-rounded shape, so the tab looks like an extension of the panel; tapping
        // anywhere on it calls onHide.
        navigationLa.setBackground(getShapeColor(mBackgroundColor, floats));
        navigationLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHideListener != null) {
                    mHideListener.onHide();
                }
            }
        });
        ImageView navigationIv = new ImageView(mContext);
        navigationIv.setScaleType(ImageView.ScaleType.FIT_XY);
        /**右侧收起的按钮*/
        FrameLayout.LayoutParams naviImgParams = new FrameLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, 11),
                WinMgrTool.dip2px(mContext, 9));
        naviImgParams.gravity = Gravity.CENTER;
        // A light background gets the dark arrow and a dark background the light arrow, using the
        // same luma test as the item titles.
        if (isLightBackgroundColor(mBackgroundColor)) {
            navigationIv.setImageDrawable(Utils.getDrawable(mContext, R.drawable.oppo_module_biz_ui_game_drawer_icon_arrow_dark));
        } else {
            navigationIv.setImageDrawable(Utils.getDrawable(mContext, R.drawable.oppo_module_biz_ui_game_drawer_icon_arrow_light));
        }
        navigationLa.addView(navigationIv, naviImgParams);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CONTENT_WIDTH_IN_ROOT_LAYOUT), WinMgrTool.dip2px(mContext, CONTENT_HEIGHT_IN_ROOT_LAYOUT));
        mRootLayout.addView(contentLayout, new LinearLayout.LayoutParams(contentLayoutParams));

        // The tab is 27x68dp; the root's CENTER_VERTICAL gravity centers it against the taller
        // content column.
        FrameLayout.LayoutParams naviLayoutParams = new FrameLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, NAVI_WIDTH_IN_ROOT_LAYOUT), WinMgrTool.dip2px(mContext, NAVI_HEIGHT_IN_ROOT_LAYOUT));
        naviLayoutParams.gravity = Gravity.CENTER;
        mRootLayout.addView(navigationLa, naviLayoutParams);

        // Initial state until hideLoading: spinner visible, grid removed from layout.
        mLoadingProgress.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
    }


    /**
     * Swaps the spinner for the grid. Nothing in this class shows the spinner again, and render
     * does not call this.
     */
    public void hideLoading() {
        mLoadingProgress.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current listener to the adapter, then replaces the shared list's contents and
     * notifies, which rebinds visible cells so each gets a wrapper built from that listener. data
     * and its itemShowDataList must be non-null, because addAll throws on a null collection.
     */
    public void render(GameShowData data) {
        mItemAdapter.setListener(mListener);
        mDataList.clear();
        mDataList.addAll(data.itemShowDataList);
        mItemAdapter.notifyDataSetChanged();
    }

    /**
     * Stored as well as forwarded so that later render calls can pass it to the adapter again.
     */
    public void setListener(IGameAdTemplate.IGameActionListener listener) {
        this.mListener = listener;
        mItemAdapter.setListener(listener);
    }

    /***点击收起按钮时的回调**/
    public interface OnHideListener {
        void onHide();
    }

    /**
     * The caller attaches and positions this root; the class never adds it to a window itself.
     */
    public ViewGroup getDrawerView() {
        return mRootLayout;
    }


    public static class ItemAdapter extends BaseAdapter {

        /**
         * Caps the grid at six cells, which is three rows of two.
         */
        private static final int MAX_ITEM_NUM = 6;

        private final List<GameItemShowDataWrapper> mDataList;
        private final Context mContext;
        private IBitmapCache mBitmapCache;
        private final int mBackgroundColor;
        private IGameAdTemplate.IGameActionListener mListener;

        public ItemAdapter(Context context, int backgroundColor, List<GameItemShowDataWrapper> dataList, IBitmapCache bitmapCache) {
            this.mContext = context;
            mDataList = dataList;
            mBackgroundColor = backgroundColor;
            this.mBitmapCache = bitmapCache;
        }

        @Override
        public int getCount() {
            if (mDataList != null) {
                // For example, nine items report a count of 6, and an empty list reports 0.
                return Math.min(mDataList.size(), MAX_ITEM_NUM);
            }
            return 0;
        }

        @Override
        public GameItemShowDataWrapper getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogTool.d(TAG, "getView");
            GameItemShowDataWrapper item = getItem(position);

            IAdTemplate template;
            // Recycling: a new cell builds a GameDrawerItem wrapped in an AdTemplateWrapper and
            // keeps the template in the view's tag, so a reused view gets the same template back
            // from the tag.
            if (convertView == null) {
                GameDrawerItem mGameDrawerItem = new GameDrawerItem(mContext, mBitmapCache);
                // Title color is chosen once, when the cell is created, from the background's
                // luma.
                mGameDrawerItem.setTittleTextColor(isLightBackgroundColor(mBackgroundColor) ? Color.BLACK : Color.WHITE);
                template = new AdTemplateWrapper(mContext, mGameDrawerItem, null);
                convertView = template.getAdView();
                convertView.setTag(template);
            } else {
                template = (IAdTemplate) convertView.getTag();
            }

            // A null item leaves a recycled view showing whatever it last rendered.
            if (item != null) {
                // Every bind wraps the current listener with the item's indexTag, so actions are
                // reported with that item's index. Cells bound before a later setListener keep the
                // old listener until they are bound again.
                template.setListener(new AdTemplateListenerWrapper(mListener, item.indexTag));
                template.render(item.showDataBuilder);
            }
            return convertView;
        }

        public void setListener(IGameAdTemplate.IGameActionListener listener) {
            mListener = listener;
        }
    }
}
