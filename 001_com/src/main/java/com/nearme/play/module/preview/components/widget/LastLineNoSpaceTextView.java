package com.nearme.play.module.preview.components.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that trims the unused space below the last line's descent from its measured height.
 */
public class LastLineNoSpaceTextView extends AppCompatTextView {

    private Rect mRect;

    public LastLineNoSpaceTextView(Context context) {
        this(context,null);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRect =new Rect();
    }

    /**
     * 获取文字textview最后一行 距离底部的距离 (大于0 : 底部有空间, 等于0 :没有空间)
     */
    public int getLastLineSpace(){
        // With no lines the index is -1, and no trimming happens.
        int line =getLineCount()-1;
        if (line<0){
            return 0;
        }
        int baseline =getLineBounds(line,mRect);
        // Trimming happens only when the view is exactly as tall as its text layout plus padding,
        // so a fixed height or a line limit that cuts the text leaves it untouched.
        if (getMeasuredHeight()-getCompoundPaddingTop()-getCompoundPaddingBottom()!=getLayout().getHeight()){
            return 0;
        }
        Paint.FontMetricsInt fontMetricsInt =getLayout().getPaint().getFontMetricsInt();
        baseline = baseline +fontMetricsInt.descent;
        // Result is the line bottom minus (baseline + descent); for a bottom of 60, a baseline of
        // 50 and a descent of 6 it gives 4.
        return mRect.bottom -baseline;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gap is measured after the normal measure pass, then taken off the measured height.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight()- getLastLineSpace());
    }
}
