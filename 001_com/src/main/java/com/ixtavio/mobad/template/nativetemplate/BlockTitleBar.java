/*
 * Lays out the top bar of an ad block: a tip or logo bar on the left, a close button on the right,
 * and a volume toggle for video types. The type fixed at construction picks the layout. Close-only
 * types (8, 9, 10) get a lone close button from initCloseView. Types 4, 5 and 11 use
 * initVideoNormalType, and the remaining types use initRadiusType, whose close box has shaped
 * corners. Video types (4, 6, 7) then add the volume view, anchored to the close view built just
 * before. Close and sound taps go to the ActionListener. Sound state mSoundOn (0 off, 1 on, 2
 * hidden) is toggled by volumeClick, pushed to the volume callback, and redrawn by showSound.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.utils.LogoBar;

/**
 * Title Bar
 */

public class BlockTitleBar extends RelativeLayout {

    /*** Title Bar height */
    private static final int TITLE_BAR_HEIGHT_IN_DP = 14;
    /** The width and height of close_default */
    private static final int CLOSE_WH = 16;
    /** The width and height of close_layout */
    private static final int CLOSE_LAYOUT_WH = 24;
    /**
     * Icon size for TYPE_NO_BG; the other close-only types use CLOSE_LAYOUT_WH - 4, which is 20
     * dp.
     */
    private static final int CLOSE_HEIGHT_DP = 16;
    public static final int TYPE_RADIUS_A = 1; // Rounded corner area
    public static final int TYPE_RADIUS_B = 2; // Rounded with a certain margin
    /**
     * Rounds the close box's top-left and bottom-right corners and moves the tip bar by a bottom
     * margin instead of a top one.
     */
    public static final int TYPE_RADIUS_C = 3;
    public static final int TYPE_ISVIDEO = 4; // video view
    public static final int TYPE_ISBORMAL = 5; // Non-video normal layout view
    public static final int TYPE_ISVIDEO_RADIUS_A = 6; // Rounded corner area
    public static final int TYPE_ISVIDEO_RADIUS_B = 7; // Rounded with a certain margin
    public static final int TYPE_UP_IMG = 8; // Close button only, aligned to the top
    public static final int TYPE_DOWN_IMG = 9; // Close button only, aligned to the bottom
    public static final int TYPE_NO_BG = 10;
    public static final int TYPE_LOGOBAR = 11;
    private TextView mVolumeTv;
    private BaseLinearLayout mRightLayout;
    /**
     * In dp; initCloseView lowers it to 6 for TYPE_NO_BG before it is applied.
     */
    private int mCloseButtonMargin = 12;
    private BlockTipBar mBlockTipBar;
    private LogoBar mLogoBar;
    private BaseImageView mIvClose;
    private RelativeLayout mCloseLayout;
    private int mCloseType;
    /**
     * Starts at 0, matching the sound-off drawable that initVoleme installs, so a first
     * showSound(0) changes nothing.
     */
    private int mSoundOn = 0;
    private IAdTemplate.ActionListener mListener;
    private IBitmapCache mBitmapCache;

    private BlockTitleBarVolumeCallback mBlockTitleBarVolumeCallback;
    /**
     * Black with 0x99 alpha, used behind the close icon in the radius types.
     */
    private static final int COLOR_BG = 0x99000000;


    /**
     * Maps the flag to TYPE_ISVIDEO or TYPE_ISBORMAL.
     */
    public BlockTitleBar(Context context, boolean isVideo, IBitmapCache bitmapCache) {
        this(context, isVideo ? TYPE_ISVIDEO : TYPE_ISBORMAL, bitmapCache);
    }

    public static BlockTitleBar createBlockTitleBar(Context context, boolean isVideo, IBitmapCache bitmapCache) {
        return new BlockTitleBar(context, isVideo, bitmapCache);
    }

    public static BlockTitleBar createBlockTitleBar2(Context context, int type, IBitmapCache bitmapCache) {
        return new BlockTitleBar(context, type, bitmapCache);
    }

    public BlockTitleBar(Context context, int closeType, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mCloseType = closeType;
        // Close-only types build neither mBlockTipBar nor mLogoBar, so both stay null for them.
        if (isOnlyCloseType(closeType)) {
            initCloseView(closeType);// only the close button is shown
        } else {
            initView();
        }
    }

    /**
     * Sizes the icon (16 dp with a 6 dp margin for TYPE_NO_BG, otherwise 20 dp with 12 dp) and
     * pins the box to the right edge. TYPE_DOWN_IMG sits at the bottom with only a right margin;
     * the others sit at the top with equal top and right margins.
     */
    private void initCloseView(int type) {
        ImageView closeIv = new ImageView(getContext());

        mCloseLayout = new RelativeLayout(getContext());
        mCloseLayout.setId(View.generateViewId());
        closeIv.setScaleType(ImageView.ScaleType.FIT_XY);
        int low;
        if (type == TYPE_NO_BG) {
            closeIv.setImageResource(R.drawable.opos_mobad_drawable_block_close_native_no_bg);
            low = WinMgrTool.dip2px(getContext(), CLOSE_HEIGHT_DP);
            mCloseButtonMargin = 6;
        } else {
            closeIv.setImageResource(R.drawable.opos_mobad_drawable_block_close_native);
            low = WinMgrTool.dip2px(getContext(), CLOSE_LAYOUT_WH - 4);
        }
        LayoutParams iconLp = new LayoutParams(low, low);
        mCloseLayout.addView(closeIv, iconLp);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        lp.rightMargin = WinMgrTool.dip2px(getContext(), mCloseButtonMargin);
        if (type == TYPE_DOWN_IMG) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = WinMgrTool.dip2px(getContext(), mCloseButtonMargin);
        }
        // Registered as both touch and click listener, as the other clickable views here are.
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] ints) {
                if (mListener != null) {
                    mListener.onCloseClick(view, ints);
                }
            }
        };
        mCloseLayout.setOnTouchListener(clickListener);
        mCloseLayout.setOnClickListener(clickListener);
        addView(mCloseLayout, lp);
    }

    /**
     * Builds a 24 dp translucent close box around a centred 16 dp icon. setCornerRadii takes x/y
     * pairs in the order top-left, top-right, bottom-right, bottom-left. A types round top-right
     * and bottom-left (14 dp each), B types only bottom-left, and C top-left and bottom-right.
     */
    private void initRadiusType(LayoutParams tipsLp, int margin, OnCoordinateClickListener listener) {

        int size = WinMgrTool.dip2px(getContext(), CLOSE_LAYOUT_WH);
        mCloseLayout = new RelativeLayout(getContext());
        mCloseLayout.setId(View.generateViewId());

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(COLOR_BG);
        LayoutParams lp = new LayoutParams(size, size);
        switch (mCloseType) {
            case TYPE_RADIUS_A:
            case TYPE_ISVIDEO_RADIUS_A:
                // A and B push the tip bar down by the same 16 dp margin used for its left offset.
                tipsLp.topMargin = margin;
                gd.setCornerRadii(new float[]{0, 0, WinMgrTool.dip2px(getContext(), 14), WinMgrTool.dip2px(getContext(), 14), 0, 0, WinMgrTool.dip2px(getContext(), 14), WinMgrTool.dip2px(getContext(), 14)});
                break;
            case TYPE_RADIUS_B:
            case TYPE_ISVIDEO_RADIUS_B:
                tipsLp.topMargin = margin;
                gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, WinMgrTool.dip2px(getContext(), 14), WinMgrTool.dip2px(getContext(), 14)});
                break;
            case TYPE_RADIUS_C:
                // C lifts the tip bar 12 dp from the bottom and drops the close box 2 dp from the
                // top.
                tipsLp.bottomMargin = WinMgrTool.dip2px(getContext(), 12);
                lp.topMargin = WinMgrTool.dip2px(getContext(), 2);
                gd.setCornerRadii(new float[]{WinMgrTool.dip2px(getContext(), 14), WinMgrTool.dip2px(getContext(), 14), 0, 0,
                        WinMgrTool.dip2px(getContext(), 14), WinMgrTool.dip2px(getContext(), 14), 0, 0});
                break;
        }
        // The tip bar is added before the close box, in which mIvClose alone takes the taps.
        if (mCloseType == TYPE_LOGOBAR) {
            addView(mLogoBar, tipsLp);
        } else {
            addView(mBlockTipBar, tipsLp);
        }
        mCloseLayout.setBackground(gd);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mCloseLayout, lp);

        mIvClose = new BaseImageView(getContext());
        mIvClose.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        int low = WinMgrTool.dip2px(getContext(), CLOSE_WH);
        LayoutParams iconLp = new LayoutParams(low, low);
        iconLp.addRule(CENTER_IN_PARENT);
        mCloseLayout.addView(mIvClose, iconLp);

        mIvClose.setOnTouchListener(listener);
        mIvClose.setOnClickListener(listener);
    }


    /**
     * Centres the tip bar vertically and puts a 16 dp close icon in a linear layout at the right
     * edge, inset by the same margin as the tip bar's left side.
     */
    private void initVideoNormalType(LayoutParams tipsLp, int margin, OnCoordinateClickListener listener) {
        tipsLp.addRule(CENTER_VERTICAL);
        if (mCloseType == TYPE_LOGOBAR) {
            addView(mLogoBar, tipsLp);
        } else {
            addView(mBlockTipBar, tipsLp);
        }

        mRightLayout = new BaseLinearLayout(getContext());
        ImageView closeImage = new ImageView(getContext());
        mRightLayout.setId(View.generateViewId());
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImage.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_WH), WinMgrTool.dip2px(getContext(), CLOSE_WH));
        mRightLayout.addView(closeImage, imageLp);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = margin;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        mRightLayout.setOnTouchListener(listener);
        mRightLayout.setOnClickListener(listener);
        addView(mRightLayout, lp);
    }


    /**
     * Creates the left-hand view first, because both layout helpers add it with tipsLp.
     */
    private void initView() {
        if (mCloseType == TYPE_LOGOBAR) {
            mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        } else {
            mBlockTipBar = BlockTipBar.createBlockTip(getContext(), mBitmapCache);
        }
        LayoutParams tipsLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), TITLE_BAR_HEIGHT_IN_DP));
        tipsLp.addRule(ALIGN_PARENT_LEFT);
        // 16 dp, used as the tip bar's left margin and passed on as the close view's margin.
        final int dpMargin = WinMgrTool.dip2px(getContext(), 16.0f);
        tipsLp.leftMargin = dpMargin;
        OnCoordinateClickListener listener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] ints) {
                if (mListener != null) {
                    mListener.onCloseClick(view, ints);
                }
            }
        };
        // Types 4, 5 and 11 take the plain layout; every other type reaching here (1, 2, 3, 6, 7)
        // takes the rounded close box.
        if (mCloseType == TYPE_ISVIDEO || mCloseType == TYPE_ISBORMAL || mCloseType == TYPE_LOGOBAR) {
            initVideoNormalType(tipsLp, dpMargin, listener);
        } else {
            initRadiusType(tipsLp, dpMargin, listener);
        }
        // Must run after the close view is built, since the volume view is placed LEFT_OF that
        // view's generated id.
        initVoleme();
    }

    /**
     * Only types 4, 6 and 7 get a volume view; for the rest mVolumeTv stays null and showSound
     * returns early.
     */
    private void initVoleme() {
        if (!isVideo()) {
            return;
        }
        mVolumeTv = new TextView(getContext());
        OnCoordinateClickListener listener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] ints) {
                if (mListener != null) {
                    volumeClick();
                    mListener.onSoundClick(view, ints, mSoundOn == 1);
                }
            }
        };
        mVolumeTv.setOnClickListener(listener);
        mVolumeTv.setOnTouchListener(listener);
        mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));
        LayoutParams lp = new LayoutParams(WinMgrTool.dip2px(getContext(), CLOSE_WH), WinMgrTool.dip2px(getContext(), CLOSE_WH));
        // TYPE_ISVIDEO sits 10 dp left of mRightLayout. The radius video types sit 12 dp left of
        // mCloseLayout and 4 dp down, so mCloseLayout must exist by then.
        if (mCloseType == TYPE_ISVIDEO) {
            lp.addRule(LEFT_OF, mRightLayout.getId());
            lp.rightMargin = WinMgrTool.dip2px(getContext(), 10);
        } else {
            lp.addRule(LEFT_OF, mCloseLayout.getId());
            lp.rightMargin = WinMgrTool.dip2px(getContext(), 12);
            lp.topMargin = WinMgrTool.dip2px(getContext(), 4);
        }
        addView(mVolumeTv, lp);
    }

    /**
     * Ignores repeats of the current state. 0 shows the off icon, 2 hides the view, and any other
     * value shows the on icon.
     */
    private void showSound(int status) {
        if (mVolumeTv == null) {
            return;
        }
        if (mSoundOn == status) {
            return;
        }
        mSoundOn = status;
        mVolumeTv.setVisibility(VISIBLE);
        switch (status) {
            case 0:
                mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_off));
                break;
            case 2:
                mVolumeTv.setVisibility(GONE);
                break;
            default:
                mVolumeTv.setBackground(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_block_sound_on));
                break;
        }
    }


    /**
     * Flips 0 to 1 and 1 to 0, telling the callback before redrawing; hidden (2) or unknown states
     * are ignored. For example, mSoundOn 0 leads to setVideoVolume(1) and then the on icon.
     */
    private void volumeClick() {
        int level;
        switch (mSoundOn) {
            case 0:
                level = 1;
                break;
            case 1:
                level = 0;
                break;
            default:
                level = -1;
        }
        if (level == -1) {
            return;
        }
        if (mBlockTitleBarVolumeCallback != null) {
            mBlockTitleBarVolumeCallback.setVideoVolume(level);
        }
        showSound(level);
    }


    /**
     * Used by BlockTipBar-based types: exposure becomes showSurfaceLogo and adTag becomes the logo
     * text; volumeState then goes through showSound.
     */
    public void render(boolean feedBack, String clickText, boolean exposure, FileData url, String adTag, int volumeState) {
        mBlockTipBar.showWithTip(feedBack, clickText, exposure, url, adTag);
        showSound(volumeState);
    }

    /**
     * Kept here for close and sound taps, and forwarded to whichever tip view this type created.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
        if (mCloseType == TYPE_LOGOBAR) {
            if (mLogoBar != null) {
                mLogoBar.setListener(listener);
            }
        } else {
            if (mBlockTipBar != null) {
                mBlockTipBar.setListener(listener);
            }
        }

    }

    /**
     * Counterpart of the other render for TYPE_LOGOBAR, where mLogoBar is the tip view.
     */
    public void render(AdShowData data) {
        mLogoBar.showSurface(data.showFeedback, data.showLogo, data.surfaceLogoUrl, data.logoTxt);
        showSound(data.volumeStatus);
    }


    /**
     * Determine if only close_default needs to be drawn
     */
    private boolean isOnlyCloseType(int type) {
        if (type == TYPE_DOWN_IMG || type == TYPE_UP_IMG || type == TYPE_NO_BG) {
            return true;
        }
        return false;
    }


    private boolean isVideo() {
        return mCloseType == TYPE_ISVIDEO || mCloseType == TYPE_ISVIDEO_RADIUS_A || mCloseType == TYPE_ISVIDEO_RADIUS_B;
    }

    /**
     * Receives only 0 or 1, the new state computed by volumeClick.
     */
    public interface BlockTitleBarVolumeCallback {
        void setVideoVolume(int status);
    }

    public void setmBlockTitleBarVolumeCallback(BlockTitleBarVolumeCallback callback) {
        mBlockTitleBarVolumeCallback = callback;
    }
}
