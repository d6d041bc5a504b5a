/*
 * Builds a full-screen end page for a reward video: a dimmed backdrop with a close icon in the top
 * end corner, and a centred column holding an app icon, a one-line title, a privacy row, a
 * description block and a rounded download button. The constructor builds the whole view tree
 * once. setAppInfo and setIconBitmap then fill it with content, and the listener setters attach
 * click handling to the close icon, the button, the privacy and description views, or the whole
 * page. The button's theme colour is both its background and the colour handed to its click
 * listener, so the two match.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.EndPageData;

public class RewardEndNoBackgroundView extends BaseRelativeLayout{
    /**
     * Icon side length in dp; the constructor converts it to pixels once and stores it in mIconWh,
     * e.g. 66dp becomes 198px at density 3.
     */
    public static final int ICON_WH = 66;
    private Context mContext;
    private int mIconWh;
    private IBitmapCache mBitmapCache;
    private ImageView mIvClose;
    private LinearLayout mContentView;
    private RoundImageView mIvIcon;
    private TextView mTvName;
    private RewardPrivacy2View mRewardPrivacyView;
    private AppendViewFollowView mDesLayout;
    private RoundCornerLayout mEndRoundCornerLayout;
    private TextView mEndBtnDownLoad;
    /**
     * Parsed once in the constructor and used in two places: the button background in
     * addEndDownloadView and the listener passed to setBtnClickListener.
     */
    private int mBtnThemeColor;

    public RewardEndNoBackgroundView(Context context, IBitmapCache bitmapCache) {
        super(context);
        // Child views are created with the application context, while RewardPrivacy2View is created
        // with getContext().
        mContext = context.getApplicationContext();
        mBitmapCache = bitmapCache;
        mBtnThemeColor = Color.parseColor("#2DA74E");
        mIconWh = WinMgrTool.dip2px(mContext, ICON_WH);

        // Alpha 204 of 255 makes the backdrop about 80 percent opaque black, so whatever is behind
        // it shows through dimly.
        setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 204));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvClose = new ImageView(mContext);
        mIvClose.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses an end margin with ALIGN_PARENT_END, so in right-to-left layouts the close icon
        // moves to the left corner, still 32dp in and 57dp down.
        params.setMarginEnd(WinMgrTool.dip2px(mContext, 32));
        params.topMargin = WinMgrTool.dip2px(mContext, 57);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        mIvClose.setId(View.generateViewId());
        addView(mIvClose, params);

        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // With MATCH_PARENT size and CENTER gravity, the column's children sit in the middle of
        // the screen both horizontally and vertically.
        mContentView.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mContentView, params);

        mIvIcon = new NormalRoundImageView(mContext, 8);
        mIvIcon.setLayoutParams(new ViewGroup.LayoutParams(mIconWh, mIconWh));
        mContentView.addView(mIvIcon);

        mTvName = new TextView(mContext);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // A single line with an end ellipsis keeps a long title from wrapping and pushing the rows
        // below it down.
        mTvName.setLines(1);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        mTvName.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 216));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = WinMgrTool.dip2px(mContext, 12);
        mContentView.addView(mTvName, params1);

        mRewardPrivacyView = RewardPrivacy2View.createRewardPrivacyView(getContext());
        params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = WinMgrTool.dip2px(mContext, 8);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        mContentView.addView(mRewardPrivacyView, params1);

        mDesLayout = new AppendViewFollowView(mContext, mBitmapCache);
        // The description block has a fixed width of 244dp, so long text wraps inside it instead
        // of widening the column.
        params1 = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, 244), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = WinMgrTool.dip2px(mContext, 19);
        mContentView.addView(mDesLayout, params1);

        // Called last so the button becomes the bottom child of the column, below the description
        // block.
        addEndDownloadView();
    }

    private void addEndDownloadView(){
        mEndRoundCornerLayout = new RoundCornerLayout(mContext);
        mEndRoundCornerLayout.setBackgroundColor(mBtnThemeColor);
        // The button fills the column width minus 24dp on each side and is 44dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 44));
        int margin = WinMgrTool.dip2px(mContext, 24);
        params.topMargin = WinMgrTool.dip2px(mContext, 24);
        params.leftMargin = margin;
        params.rightMargin = margin;
        mEndRoundCornerLayout.setLayoutParams(params);
        mEndRoundCornerLayout.setRadius(90);
        mEndBtnDownLoad = new TextView(mContext);
        // setText runs through this filter, so a label longer than four characters is cut to its
        // first four, e.g. a six-character label shows only four.
        mEndBtnDownLoad.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        Paint paint = mEndBtnDownLoad.getPaint();
        // Stroking the text as well as filling it with a 0.8 width thickens the glyphs slightly,
        // giving a bolder look without a bold typeface.
        paint.setStrokeWidth(0.8F);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        mEndBtnDownLoad.setTextColor(Color.WHITE);
        mEndBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEndRoundCornerLayout.addView(mEndBtnDownLoad, params1);
        mContentView.addView(mEndRoundCornerLayout);
    }

    public void setAppInfo(EndPageData data) {
        // A null data object changes nothing, so any earlier content stays on screen.
        if (null != data) {
            mTvName.setText(data.floatTitle);
            mDesLayout.showLogoTipBar(data);
            mDesLayout.setTextDes(data.floatDesc);
            mEndBtnDownLoad.setText(data.clickBnText);

            // Visibility is set in both branches, so a later call with app data shows the row
            // again after an earlier call without it hid it.
            if (null == data.adAppData) {
                mRewardPrivacyView.setVisibility(GONE);
            } else {
                mRewardPrivacyView.setVisibility(VISIBLE);
                mRewardPrivacyView.render(data.adAppData.versionName, data.adAppData.author);
            }
        }
    }

    /**
     * 设置应用名、版本号、开发者以及开发者链接点击监听
     * @param listener
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        // A null listener is ignored, and any listeners set before stay attached.
        if (null != listener) {
            mRewardPrivacyView.setListener(listener);
            mDesLayout.setListener(listener);
        }
    }

    /**
     * 设置图标图片
     * @param bitmap
     */
    public void setIconBitmap(Bitmap bitmap) {
        // A null bitmap hides the icon, but a later non-null bitmap only sets the image and does
        // not set visibility back, so the icon stays GONE.
        if (null == bitmap) {
            mIvIcon.setVisibility(GONE);
        } else {
            mIvIcon.setImageBitmap(bitmap);
        }
    }

    public void setBtnClickListener(OnViewChangeClickListener listener) {
        if (null != listener) {
            // The theme colour is given to the listener before it is attached to the button
            // layout.
            listener.setmThemeColor(mBtnThemeColor);
            OnCoordinateClickListener.setOnCoordinateClickListener(mEndRoundCornerLayout, listener);
        }
    }

    public void setOnCloseListener(OnCoordinateClickListener listener) {
        if (null != listener) {
            // Attached to the close icon only; a null listener leaves any earlier one in place.
            OnCoordinateClickListener.setOnCoordinateClickListener(mIvClose, listener);
        }
    }

    public void setExtListener(OnCoordinateClickListener listener) {
        // Unlike setBtnClickListener and setOnCloseListener, this passes the listener on without a
        // null check and attaches it to the whole end page.
        OnCoordinateClickListener.setOnCoordinateClickListener(this, listener);
    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
        super.setInterceptListener(listener);
        // The button layout gets the same interceptor as this view, so touches on the button reach
        // it as well as touches on the page.
        mEndRoundCornerLayout.setInterceptListener(listener);
    }
}
