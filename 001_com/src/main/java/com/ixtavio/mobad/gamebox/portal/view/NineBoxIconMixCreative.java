/*
 * Lays out a fixed-size grid of icon tiles: three columns and up to nine items in portrait, four
 * columns and up to eight in landscape, with the columns chosen from the orientation at
 * construction. render hands the item list to a new NineBoxAdapter. Its getView builds one
 * IconMixCreative per fresh cell, wraps it in an AdTemplateWrapper and keeps the wrapper in the
 * cell's tag for reuse. It then renders the item there with a listener that carries the item's
 * index. destroyView calls destroy on each tile the adapter made, then detaches the adapter.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.AdTemplateListenerWrapper;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdTemplateWrapper;

import java.util.ArrayList;
import java.util.List;

public class NineBoxIconMixCreative implements IGameAdTemplate {
    /**
     * The landscape grid holds two rows of 80 dp tiles: 2 x 80 + 20 dp spacing + 2 x 4 dp padding
     * = 188 of the 208 dp height.
     */
    private static final int NINE_GRID_VIEW_LANDSCAPE_WIDTH_IN_DP = 328;
    private static final int NINE_GRID_VIEW_LANDSCAPE_HEIGHT_IN_DP = 208;

    /**
     * In portrait, three rows of 88 dp tiles take 3 x 88 + 2 x 20 + 2 x 4 = 312 of the 332 dp
     * height.
     */
    private static final int NINE_GRID_VIEW_PORTRAIT_WIDTH_IN_DP = 328;
    private static final int NINE_GRID_VIEW_PORTRAIT_HEIGHT_IN_DP = 332;
    private static final int NINE_GRID_VIEW_HORIZON_SPACING_IN_DP_LANDSCAPE = 20;

    private static final int NINE_GRID_VIEW_HORIZON_SPACING_IN_DP_PORTRAIT = 20;

    private static final int NINE_GRID_VIEW_VERTICAL_SPACING_IN_DP_LANDSCAPE = 20;

    /**
     * Matches the 58 dp width of a landscape IconMixCreative tile.
     */
    private static final int ITEM_GRID_VIEW_WIDTH_IN_DP_LANDSCAPE = 58;

    private static final int NINE_GRID_VIEW_VERTICAL_SPACING_IN_DP_PORTRAIT = 20;

    /**
     * Matches the 80 dp portrait tile; three columns plus 30 dp of padding on each side make 300
     * of the 328 dp width.
     */
    private static final int ITEM_GRID_VIEW_WIDTH_IN_DP_PORTRAIT = 80;

    private static final int NINE_GRID_VIEW_PADDING_VERTICAL_IN_DP = 4;
    private static final int NINE_GRID_VIEW_PADDING_HORIZON_IN_DP = 30;

    private RelativeLayout mRootView;
    private GridView mGridView;
    private NineBoxAdapter mNineBoxAdapter;

    private Context mContext;
    private IBitmapCache mBitmapCache;
    /**
     * Read each time getView binds a tile, so tiles bound before setListener keep a listener that
     * wraps the old value.
     */
    private IGameAdTemplate.IGameActionListener mIGamePortalWidget;

    public NineBoxIconMixCreative(Context context, IBitmapCache bitmapCache) {
        mContext = context;
        mBitmapCache = bitmapCache;
        initView();
    }

    /**
     * Reuses the grid if one exists, sets its columns, padding and vertical spacing, and adds it
     * to the root; initView calls it once.
     */
    private void addGridView(int numColumns, int columnWidth, int width, int height, int verticalSpacing, int horizontalSpacing) {
        if(mGridView == null) {
            mGridView = new GridView(mContext);
        }
        mGridView.setNumColumns(numColumns);
        mGridView.setColumnWidth(columnWidth);
        mGridView.setGravity(Gravity.CENTER);
        // Padding values are converted from dp like the other sizes.
        int paddingHorizon = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_PADDING_HORIZON_IN_DP);
        int paddingVertical = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_PADDING_VERTICAL_IN_DP);
        mGridView.setPadding(paddingHorizon, paddingVertical, paddingHorizon, paddingVertical);
        mGridView.setVerticalSpacing(verticalSpacing);

        // width and height are already in pixels here, unlike the dp constants.
        RelativeLayout.LayoutParams nineBoxLayoutParams = new RelativeLayout.LayoutParams(width, height);
        mGridView.setLayoutParams(nineBoxLayoutParams);
        mRootView.addView(mGridView);
    }

    private void addNineGridViewLandscape() {
        int nineGridViewWidth = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_LANDSCAPE_WIDTH_IN_DP);
        int nineGridViewHeight = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_LANDSCAPE_HEIGHT_IN_DP);

        int nineGridViewHorizontalSpacing = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_HORIZON_SPACING_IN_DP_LANDSCAPE);
        int nineGridViewVerticalSpacing = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_VERTICAL_SPACING_IN_DP_LANDSCAPE);
        int itemGridViewWidth = WinMgrTool.dip2px(mContext, ITEM_GRID_VIEW_WIDTH_IN_DP_LANDSCAPE);
        addGridView(4, itemGridViewWidth, nineGridViewWidth, nineGridViewHeight, nineGridViewVerticalSpacing, nineGridViewHorizontalSpacing);
    }

    private void addNineGridViewPortrait() {
        int nineGridViewWidth = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_PORTRAIT_WIDTH_IN_DP);
        int nineGridViewHeight = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_PORTRAIT_HEIGHT_IN_DP);

        int nineGridViewHorizontalSpacing = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_HORIZON_SPACING_IN_DP_PORTRAIT);
        int nineGridViewVerticalSpacing = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_VERTICAL_SPACING_IN_DP_PORTRAIT);
        int itemGridViewWidth = WinMgrTool.dip2px(mContext, ITEM_GRID_VIEW_WIDTH_IN_DP_PORTRAIT);
        addGridView(3, itemGridViewWidth, nineGridViewWidth, nineGridViewHeight, nineGridViewVerticalSpacing, nineGridViewHorizontalSpacing);
    }

    /**
     * The grid's shape is fixed here from the orientation at construction, while the adapter reads
     * the orientation again on every getCount.
     */
    private void initView() {
        mRootView = new RelativeLayout(mContext);
        mRootView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addNineGridViewPortrait();
        } else {
            addNineGridViewLandscape();
        }
    }

    public void destroyView() {
        // Tiles are destroyed first, then the adapter is detached, so the grid stops asking it for
        // views.
        if(mNineBoxAdapter != null) {
            mNineBoxAdapter.destroyAllView();
        }

        if(mGridView != null) {
            mGridView.setAdapter(null);
        }
    }

    @Override
    public RelativeLayout getAdView() {
        return mRootView;
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public void render(GameShowData gameShowData) {
        // A null or empty list keeps the current adapter and its tiles.
        if(gameShowData != null && gameShowData.itemShowDataList != null
                && gameShowData.itemShowDataList.size() > 0) {
            mNineBoxAdapter = new NineBoxAdapter(mContext, gameShowData.itemShowDataList);
            // Setting a new adapter makes the grid build all its cells again from that adapter.
            mGridView.setAdapter(mNineBoxAdapter);
        }
    }

    @Override
    public void setListener(IGameAdTemplate.IGameActionListener listener) {
        mIGamePortalWidget = listener;
    }

    @Override
    public void destroy() {

    }



    /**
     * An inner class, so it uses the template's mBitmapCache and mIGamePortalWidget; its own
     * mContext field hides the outer one.
     */
    public class NineBoxAdapter extends BaseAdapter {
        /**
         * Eight fills the four-column landscape grid in two rows, and nine fills the three-column
         * portrait grid in three.
         */
        private static final int MAX_ITEM_NUM_LANDSCAPE = 8;
        private static final int MAX_ITEM_NUM_PORTRAIT = 9;
        private Context mContext;
        private List<GameItemShowDataWrapper> mAdItemDataList;
        /**
         * Every tile made by getView is kept here so destroyAllView can reach it; recycled cells
         * add nothing.
         */
        private List<IAdTemplate> iconMixCreativeList = new ArrayList<IAdTemplate>();

        public NineBoxAdapter(Context context, List<GameItemShowDataWrapper> adItemDataList) {
            mContext = context;
            mAdItemDataList = adItemDataList;
        }

        public void destroyAllView() {
            // Destroys each tile once and clears the list, so a second call finds it empty and
            // does nothing.
            if(iconMixCreativeList != null && iconMixCreativeList.size() > 0) {
                for(IAdTemplate iconMixCreative : iconMixCreativeList) {
                    if(iconMixCreative != null) {
                        iconMixCreative.destroy();
                    }
                }
                iconMixCreativeList.clear();
            }
        }

        @Override
        public int getCount() {
            if(null == mAdItemDataList) {
                return 0;
            }
            // With 12 items this gives 9 cells in portrait and 8 in landscape; with 5 items it
            // gives 5 either way.
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return Math.min(mAdItemDataList.size(), MAX_ITEM_NUM_PORTRAIT);
            } else {
                return Math.min(mAdItemDataList.size(), MAX_ITEM_NUM_LANDSCAPE);
            }
        }

        @Override
        public GameItemShowDataWrapper getItem(int position) {
            // No bounds check; positions come from the grid, which keeps them below getCount.
            return mAdItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameItemShowDataWrapper gameItemShowDataWrapper = getItem(position);

            View itemView = convertView;
            IAdTemplate itemMixIconCreative;
            // A fresh cell gets its own template, and the wrapper's view becomes the cell and
            // holds the wrapper in its tag, so a recycled cell can find it again.
            if(itemView == null) {
                IconMixCreative iconMixCreative =
                        new IconMixCreative(mContext, mBitmapCache);
                itemMixIconCreative = new AdTemplateWrapper(mContext, iconMixCreative, null);
                iconMixCreativeList.add(itemMixIconCreative);
                itemView = itemMixIconCreative.getAdView();
                itemView.setTag(itemMixIconCreative);
            } else {
                // A recycled cell reuses the wrapper from its tag, and render on it replaces the
                // old item's views.
                itemMixIconCreative = (IAdTemplate) itemView.getTag();
            }

            // For a null item the cell keeps whatever it last showed and its old listener.
            if(gameItemShowDataWrapper != null) {
                // A new listener is made on each bind, pairing the game listener with this item's
                // indexTag.
                itemMixIconCreative.setListener(new AdTemplateListenerWrapper(mIGamePortalWidget,
                        gameItemShowDataWrapper.indexTag));
                itemMixIconCreative.render(gameItemShowDataWrapper.showDataBuilder);
            }
            return itemView;
        }
    }
}
