/*
 * Builds a small horizontal bar inside a RelativeLayout, with a tip bar on the left, a close icon
 * on the right and, optionally, a single-line title between them. The constructor builds all child
 * views, and the order matters: the tip bar and the right layout get generated ids before the
 * title is added, because the title's position rules point at those ids. render pushes tip content
 * and title text into the views. setListener stores the action listener for close clicks and
 * passes it to the tip bar.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.FileData;

/**
 * 顶部标题栏+关闭按钮
 */
public class BlockSmallTitleBar extends BaseRelativeLayout {

    /**
     * Height of the tip bar in dp, converted to pixels for the current device when used.
     */
    private static final int TITLE_BAR_HEIGHT_IN_DP = 14;
    /**
     * Used for both the width and the height, so the close icon is square.
     */
    private static final int CLOSE_HEIGHT_DP = 16;
    private BlockTipBar mBlockTipBar;
    private TextView mTitleTv;
    private IBitmapCache mBitmapCache;
    private IAdTemplate.ActionListener mListener;
    private BaseLinearLayout mRightLayout;

    /**
     * 顶部标题栏回调接口
     */
    public interface BlockTitleBarVolumeCallback {
        /**
         * 设置视频音量
         */
        void setVideoVolume(int volume);
    }

    /**
     * bitmapCache is stored before initView because building the tip bar reads mBitmapCache.
     */
    public BlockSmallTitleBar(Context context, boolean desTitle, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        initView(desTitle);
    }

    /**
     * 绘制黑条文本
     */
    private void addTitleView(boolean desTitle) {
        // Without a title, mTitleTv stays null, and render then skips the title text.
        if (!desTitle) {
            return;
        }
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextColor(getResources().getColor(R.color.opos_mobad_small_bar_title_color));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // valueOf("END") yields TruncateAt.END, so together with single-line mode a long title is
        // cut with a trailing ellipsis.
        mTitleTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTitleTv.setSingleLine(true);

        LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int leftMargin = WinMgrTool.dip2px(getContext(), 6f);
        int rightMargin = WinMgrTool.dip2px(getContext(), 3f);
        tvLayoutParams.leftMargin = leftMargin;
        tvLayoutParams.rightMargin = rightMargin;

        tvLayoutParams.addRule(CENTER_VERTICAL);
        // These rules need the ids of views already added, so this must run after both have been
        // created in initView. The title then fills the space between the tip bar and the close
        // layout.
        tvLayoutParams.addRule(RelativeLayout.RIGHT_OF, mBlockTipBar.getId());
        tvLayoutParams.addRule(RelativeLayout.LEFT_OF, mRightLayout.getId());
        this.addView(mTitleTv, tvLayoutParams);
    }

    /**
     * 不显示标题栏的黑条
     *
     * @return BlockSmallTitleBar
     */
    public static BlockSmallTitleBar createBlockSmallNoTitleBar(Context context, IBitmapCache bitmapCache) {
        return new BlockSmallTitleBar(context, false, bitmapCache);
    }

    /**
     * 显示标题栏的黑条
     *
     * @return BlockSmallTitleBar
     */
    public static BlockSmallTitleBar createBlockSmallTitleBar(Context context, IBitmapCache bitmapCache) {
        return new BlockSmallTitleBar(context, true, bitmapCache);
    }

    /**
     * 绘制黑条
     */
    private void initView(boolean desTitle) {
        // tip
        mBlockTipBar = BlockTipBar.createBlockTipNight(getContext(), mBitmapCache);
        // A generated id lets the title reference this view with RIGHT_OF.
        mBlockTipBar.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(getContext(), TITLE_BAR_HEIGHT_IN_DP));
        imageParams.addRule(ALIGN_PARENT_LEFT);
        imageParams.addRule(CENTER_VERTICAL);
        addView(mBlockTipBar, imageParams);

        mRightLayout = new BaseLinearLayout(getContext());
        ImageView button = new ImageView(getContext());
        // A generated id lets the title reference this layout with LEFT_OF.
        mRightLayout.setId(View.generateViewId());
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        button.setImageResource(R.drawable.opos_mobad_drawable_block_small_close);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP),
                WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP));
        mRightLayout.addView(button, layoutParams);

        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(CENTER_VERTICAL);
        // mListener is read at click time, so a listener set later through setListener still takes
        // effect. If none is set, close clicks are ignored.
        OnCoordinateClickListener listener = new OnCoordinateClickListener() {

            @Override
            public void onClick(View v, int[] clickPos) {
                if (mListener != null) {
                    mListener.onCloseClick(v, clickPos);
                }
            }
        };
        // The same listener object is registered for both touch and click events on the wrapping
        // layout rather than on the icon itself.
        mRightLayout.setOnTouchListener(listener);
        mRightLayout.setOnClickListener(listener);
        addView(mRightLayout, buttonLayoutParams);

        // The title goes last so both anchor views already exist.
        addTitleView(desTitle);
    }

    public void render(boolean showTip, String tipText, boolean showTag, FileData fileData, String abUrl,
                       int duration, String title) {
        // The tip bar is updated on every call, whether or not a title is given.
        mBlockTipBar.showWithTip(showTip, tipText, showTag, fileData, abUrl);
        // A null or empty title leaves any earlier text unchanged. On a bar built without a title,
        // the text is dropped.
        if (!TextUtils.isEmpty(title) && mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        // The tip bar receives the same listener object as the close button.
        mBlockTipBar.setListener(mListener);
    }

}
