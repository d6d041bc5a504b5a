/*
 * Shows a centred, translucent white description and then places a LogoBar next to it once the
 * text has been laid out. setTextDes sets the text and registers this view as a one-shot
 * global-layout listener on the TextView. On the next layout pass, setMoreViewPosition reads the
 * text's Layout and places the logo in one of two ways: on the same row as the end of the last
 * line if it fits within 90% of the width, or otherwise centred on a new row below the text.
 * setListener and showLogoTipBar pass their input straight on to the LogoBar.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.EndPageData;
import com.ixtavio.mobad.template.utils.LogoBar;

public class AppendViewFollowView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private String mTextDes;
    private TextView mTvDes;
    private LogoBar mLogoBar;
    private int mSpace;
    private LayoutParams mParamsSpecial;
    private IBitmapCache mBitmapCache;

    public AppendViewFollowView(Context context,  IBitmapCache mBitmapCache) {
        super(context);
        this.mBitmapCache = mBitmapCache;
        initView();
    }

    private void initView() {
        // The 2dp gap between the text and the logo, used in both placements.
        mSpace = WinMgrTool.dip2px(getContext(), 2);
        mTvDes = new TextView(getContext());
        mTvDes.setGravity(Gravity.CENTER);
        mTvDes.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 140));
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvDes.setLineSpacing(1.0f, 1.2f);
        mTvDes.setIncludeFontPadding(false);


        // Logo栏
        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        // The logo row is 14dp tall; the 4dp left margin only applies until setMoreViewPosition
        // replaces it.
        mParamsSpecial = new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14));
        int leftMargin = WinMgrTool.dip2px(getContext(), 4);
        mParamsSpecial.leftMargin = leftMargin;

        addView(mTvDes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mLogoBar, mParamsSpecial);
    }

    private void setMoreViewPosition() {
        Layout layout = mTvDes.getLayout();
        if (layout == null) {
            return;
        }
        // The Layout can still be null if the text has not been laid out; in that case nothing is
        // moved.
        float maxWith = getWidth() * 0.9f; // 小于90%走策略1否则走策略2
        final int currentLineIndex = layout.getLineCount() - 1;
        final int lineVisibleEnd = layout.getLineEnd(currentLineIndex);
        final int singleLineHeight = layout.getHeight() / layout.getLineCount();
        // Takes the x offset just past the last character of the last line and adds the gap; the
        // logo would start at that point if it stays on the same row.
        int needWidth = (int) layout.getSecondaryHorizontal(lineVisibleEnd) + mSpace;
        int margin = mLogoBar.getMeasuredWidth() + needWidth;
        // Example: with a width of 1000px the limit is 900px, so a line ending at 600px plus 2px
        // of gap and a 250px logo gives 852 and the logo stays inline, while a line ending at
        // 700px gives 952 and the logo moves below.
        if (margin < maxWith) {
            // 策略1
            mParamsSpecial.leftMargin = needWidth;
            mParamsSpecial.gravity = Gravity.TOP | Gravity.START;
            // Centres the logo vertically on the last line: with a text height of 60, 3 lines
            // (20px each), no bottom padding and a 14px logo, the top margin is 60 − 0 − 10 − 7 =
            // 43.
            mParamsSpecial.topMargin = layout.getHeight() - mTvDes.getPaddingBottom() - singleLineHeight / 2 - mLogoBar.getHeight() / 2;
        } else {
            // 策略2
            float height = layout.getHeight(); // 新增行
            float mTopMargin = height + mSpace;
            mParamsSpecial.topMargin = (int) mTopMargin;
            // Puts the logo one gap below the whole text block, centred horizontally, with the
            // left margin reset to 0.
            mParamsSpecial.gravity = Gravity.CENTER_HORIZONTAL;
            mParamsSpecial.leftMargin = 0;
        }
        mLogoBar.setLayoutParams(mParamsSpecial);
    }

    @Override
    public void onGlobalLayout() {
        setMoreViewPosition();
        // The listener is removed after the first pass, even when the Layout was null, so the logo
        // is placed again only after another setTextDes call.
        mTvDes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(IAdTemplate.ActionListener mListener) {
        mLogoBar.setListener(mListener);
    }

    public void setTextDes(String textDes) {
        mTextDes = textDes;
        mTvDes.setText(mTextDes);
        mTvDes.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showLogoTipBar(EndPageData logoTipBarData) {
        if (null != logoTipBarData){
            mLogoBar.showSurface(
                    logoTipBarData.showFeedback,
                    logoTipBarData.showLogo,
                    logoTipBarData.surfaceLogoUrl,
                    logoTipBarData.logoTxt);
        }
    }
}
