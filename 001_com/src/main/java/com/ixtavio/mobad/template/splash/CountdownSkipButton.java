/*
 * A translucent dark pill-shaped label that shows a countdown with a skip label and serves as its
 * own splash skip view. All styling is fixed once in the constructor chain. The countdown owner
 * calls onSkipCount with the remaining seconds whenever the text should change.
 * setSplashSkipListener sends taps, with their coordinates, on to the skip listener.
 */
package com.ixtavio.mobad.template.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.template.ISplashSkipTemplate;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

import java.util.Locale;

/**
 * 倒计时跳过按钮
 */
public class CountdownSkipButton extends BaseTextView implements ISplashSkipTemplate {
    private static final float SKIP_BN_TEXT_SIZE_IN_SP = 14f;
    private static final int PADDING_IN_DP = 4;
    /**
     * The radius is in raw pixels, not dp, so the rounding does not scale with screen density.
     */
    private static final float BG_CORNER_RADIUS_IN_PX = 60;

    public CountdownSkipButton(@NonNull Context context) {
        this(context, null);
    }

    public CountdownSkipButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownSkipButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SKIP_BN_TEXT_SIZE_IN_SP);
        int padding = WinMgrTool.dip2px(getContext(), PADDING_IN_DP);
        // Horizontal padding is three times the vertical padding: if 4 dp converts to p pixels,
        // the text gets 3p left and right and p above and below.
        setPadding(padding * 3, padding, padding * 3, padding);
        TemplateUtils.setTextMedium(this);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(BG_CORNER_RADIUS_IN_PX);
        bgDrawable.setColor(0x8A42464C);
        ViewUtils.setBackgroundDrawable(this, bgDrawable);
    }

    @Override
    public View getSkipView() {
        return this;
    }

    @Override
    public void onSkipCount(int countInSecond) {
        // The count comes before the label, so 3 becomes "3 跳过". The default locale decides how
        // the digits are written.
        setText(String.format(Locale.getDefault(), "%1$d 跳过", countInSecond));
    }

    @Override
    public void setSplashSkipListener(final ISplashSkipListener listener) {
        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinateArray) {
                listener.onCloseClick(v, coordinateArray);
            }
        };
        // One listener object is registered for both touch and click events. The coordinate array
        // it passes to onClick is forwarded unchanged, and the given listener must not be null
        // because it is called without a check.
        setOnClickListener(clickListener);
        setOnTouchListener(clickListener);
    }
}
