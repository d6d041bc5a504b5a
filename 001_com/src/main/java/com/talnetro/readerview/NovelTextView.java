/*
 * Renders one page of reader text line by line on the canvas, with an optional title block,
 * justification through letter spacing, and a highlighted character range. setTxtPage supplies the
 * lines, and setPageStyle supplies the paints, gaps and margins. Both setters clear the highlight
 * and mark the height as pending. onDraw first maps the highlight range to line and column
 * positions, then walks the lines while advancing separate baselines for the title and the body.
 * Finally it records the drawn content height and reports it once to the OnDrawCompleteListener
 * after each page or style change.
 */
package com.talnetro.readerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import com.talnetro.api.ResourceIds;
import com.talnetro.readerview.reader.PageConfig;
import com.talnetro.readerview.reader.PageInfo;

/**
 * 功能：此为自定义内容页，重写了 onDraw() 方法
 */
public class NovelTextView extends AppCompatTextView {
    @SuppressWarnings("FieldCanBeLocal")
    private final int paddingTop;
    private final int paddingBottom;
    //默认的画笔
    private Paint contentPaint;
    //标题画笔
    private Paint titlePaint;
    private PageInfo txtPage;
    private int marginWidth;
    private int lineGap;
    private int paragraphGap;
    private int contentHeight;
    /**
     * One-slot output array for breakText. Slot 0 receives the measured width of the characters
     * that fit.
     */
    public final float[] charWidths = new float[1];
    /**
     * Set by setTxtPage and setPageStyle, and cleared after the listener gets the height, so the
     * callback fires once per change.
     */
    private boolean heightPending;
    private PageStyle pageStyle;
    private OnDrawCompleteListener drawCompleteListener;
    //选中范围画笔
    private Paint highlightPaint;
    /**
     * Highlight bounds are character offsets across the page's concatenated lines. The end is
     * exclusive, and -1 means no highlight.
     */
    private int highlightStart;
    private int highlightEnd;
    /**
     * Sum of all line lengths on the page, used to clamp the highlight end. It is updated only
     * when a non-empty page is set.
     */
    private int totalTextLength;

    public NovelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化
        paddingTop = PageConfig.getPaddingTop(context);
        paddingBottom = PageConfig.getPaddingBottom(context);
    }

    /**
     * Returns extra spacing in ems, because Paint letter spacing is measured in text sizes.
     * Example: view 1080 and margin 40 leave 1000; a 20-char line measuring 960 leaves 40; with
     * text size 48, 40 < 48, so the result is (40 / 19) / 48 ≈ 0.044. Before Lollipop the result
     * is 0, since setLetterSpacing does not exist there.
     */
    private float computeLetterSpacing(String line, int mViewWidth, boolean justify) {
        float extraSpacing = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return extraSpacing;
        }
        contentPaint.breakText(line, true, mViewWidth - 2 * (float) marginWidth, charWidths);
        float actualContentWidth = charWidths[0];
        float emptySpace = mViewWidth - 2 * marginWidth - actualContentWidth;
        // Spacing is applied when the line is flagged for justification, or when the leftover
        // space is narrower than one character. A one-character line has no gaps, so it stays at
        // 0.
        if (justify || emptySpace < contentPaint.getTextSize()) {
            if (line.length() > 1) {
                extraSpacing = (emptySpace / (line.length() - 1)) / contentPaint.getTextSize();
            }
        }
        return extraSpacing;
    }

    private void applyColors(int fontColor) {
        // The paints belong to the style object, so recolouring them also changes the style's own
        // paints. A fontColor of 0 keeps their current colours.
        contentPaint = pageStyle.getContentProperty().paint;
        lineGap = pageStyle.getContentProperty().lineGap;
        paragraphGap = pageStyle.getContentProperty().paragraphGap;
        titlePaint = pageStyle.getTitleProperty().paint;
        if (fontColor != 0) {
            contentPaint.setColor(fontColor);
            titlePaint.setColor(fontColor);
        }
    }

    private void setLetterSpacingImpl(float letterSpacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentPaint.setLetterSpacing(letterSpacing);
        }
    }

    public void setHighlightRange(int start, int end) {
        if (highlightEnd == end && start == highlightStart) return;
        highlightStart = start;
        highlightEnd = end;
        // Only the end is clamped. The start is not checked here, and onDraw ignores ranges where
        // start < 0 or end <= start.
        if (end > totalTextLength) {
            highlightEnd = totalTextLength;
        }
        invalidate();
    }

    public void setPageStyle(PageStyle pageStyle, int fontColor) {
        highlightStart = -1;
        highlightEnd = -1;
        heightPending = true;
        contentHeight = 0;
        this.pageStyle = pageStyle;
        applyColors(fontColor);
        invalidate();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(Canvas canvas) {
        final int mViewWidth = getMeasuredWidth();
        // Reset first, so with no page the height stays 0 and the listener is not called.
        contentHeight = 0;
        if (txtPage == null) return;
        if (pageStyle != null) {
            marginWidth = pageStyle.getMarginWidth();
            highlightPaint = pageStyle.getHighlightPaint();
        }
        // 创建默认的画笔
        if (highlightPaint == null) {
            // Fallback when the style provides no highlight paint. The field keeps it, so it is
            // built only once.
            highlightPaint = new Paint();
            highlightPaint.setColor(getResources().getColor(ResourceIds.Colors.readerHighlight));
        }
        // 计算选中范围映射到页面行的位置
        int cPageHighlightLineStart = -1, cPageHighlightLineEnd = -1;
        int cHighlightStartChar = -1, cHighlightEndChar = -1;
        if (highlightStart >= 0 && highlightEnd > 0 && highlightEnd > highlightStart) {
            int totalCharsProcessed = 0;
            for (int i = 0; i < txtPage.getLines().size(); i++) {
                String line = txtPage.getLines().get(i);
                int lineStart = totalCharsProcessed;
                int lineEnd = totalCharsProcessed + line.length();
                if (cPageHighlightLineStart == -1 && highlightStart < lineEnd && highlightStart >= lineStart) {
                    cPageHighlightLineStart = i;
                    cHighlightStartChar = highlightStart - lineStart;
                    if (cHighlightStartChar < 0) cHighlightStartChar = 0;
                }
                if (cPageHighlightLineEnd == -1 && highlightEnd <= lineEnd && highlightEnd >= lineStart) {
                    cPageHighlightLineEnd = i;
                    cHighlightEndChar = highlightEnd - lineStart;
                    if (cHighlightEndChar < 0) cHighlightEndChar = 0;
                }
                totalCharsProcessed += line.length();
                if (cPageHighlightLineStart != -1 && cPageHighlightLineEnd != -1) break;
            }
        }
        //绘制文字内容的基线
        float titleTop = paddingTop - titlePaint.getFontMetrics().ascent;
        float top = paddingTop - contentPaint.getFontMetrics().ascent;
        int drawStep = lineGap + (int) contentPaint.getTextSize();
        //true：仍在绘制标题部分， false：标题已结束，绘制正文
        boolean isFirstLine = true;
        for (int i = 0; i < txtPage.getLines().size(); ++i) {
            String mLine = txtPage.getLines().get(i);
            // Clears the spacing left by the previous line. Body lines then compute their own
            // spacing below.
            setLetterSpacingImpl(0);
            boolean isNeedJustify = txtPage.getJustifyFlags().get(i);
            int lineTextLength = mLine.length();
            if (txtPage.hasTitle() && isFirstLine) {
                //绘制标题
                if (mLine.trim().length() == 0) {
                    //空行结束标题，正文从下一行开始
                    titleTop -= drawStep;
                    // After the last title line, titleTop had already moved one step down. This
                    // steps it back to that baseline, then places the body one step below it, plus
                    // paddingBottom.
                    top = titleTop + (drawStep) + paddingBottom;
                    //设置顶部间距
                    isFirstLine = false;
                    continue;
                }
                //存在选中范围
                if (cPageHighlightLineStart != -1 && cPageHighlightLineEnd != -1) {
                    // Picks one of four rectangle shapes: the range starts and ends on this line,
                    // starts here, ends here, or covers the whole line. Horizontal edges assume
                    // equal width per character (measured width / length). Vertically, each
                    // rectangle runs from baseline plus ascent to baseline plus bottom.
                    if (cPageHighlightLineStart == cPageHighlightLineEnd && i == cPageHighlightLineStart) {
                        // 选中起终点都在当前行
                        float textWidth = titlePaint.measureText(mLine);
                        // lineTextLength is non-zero here because blank title lines continue
                        // above.
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth + cHighlightStartChar * charWidth;
                        float top2 = titleTop + titlePaint.getFontMetrics().ascent;
                        float right = marginWidth + cHighlightEndChar * charWidth;
                        float bottom = titleTop + titlePaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i == cPageHighlightLineStart) {
                        // 选中从当前行开始
                        float textWidth = titlePaint.measureText(mLine);
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth + cHighlightStartChar * charWidth;
                        float top2 = titleTop + titlePaint.getFontMetrics().ascent;
                        float right = marginWidth + textWidth;
                        float bottom = titleTop + titlePaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i == cPageHighlightLineEnd) {
                        // 选中在当前行结束
                        float textWidth = titlePaint.measureText(mLine);
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth;
                        float top2 = titleTop + titlePaint.getFontMetrics().ascent;
                        float right = marginWidth + cHighlightEndChar * charWidth;
                        float bottom = titleTop + titlePaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i > cPageHighlightLineStart && i < cPageHighlightLineEnd) {
                        // 选中完全包含当前行
                        float textWidth = titlePaint.measureText(mLine);
                        float left = marginWidth;
                        float top2 = titleTop + titlePaint.getFontMetrics().ascent;
                        float right = marginWidth + textWidth;
                        float bottom = titleTop + titlePaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    }
                }
                canvas.drawText(mLine, marginWidth, titleTop, titlePaint);
            } else {
                //绘制正文
                if (mLine.trim().length() == 0) continue;
                // Spacing is set before any measureText call, so the highlight widths include the
                // justification spacing.
                setLetterSpacingImpl(computeLetterSpacing(mLine, mViewWidth, isNeedJustify));
                //存在选中范围
                if (cPageHighlightLineStart != -1 && cPageHighlightLineEnd != -1) {
                    if (cPageHighlightLineStart == cPageHighlightLineEnd && i == cPageHighlightLineStart) {
                        // 选中起终点都在当前行
                        float textWidth = contentPaint.measureText(mLine);
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth + cHighlightStartChar * charWidth;
                        float top2 = top + contentPaint.getFontMetrics().ascent;
                        float right = marginWidth + cHighlightEndChar * charWidth;
                        float bottom = top + contentPaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i == cPageHighlightLineStart) {
                        // 选中从当前行开始
                        float textWidth = contentPaint.measureText(mLine);
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth + cHighlightStartChar * charWidth;
                        float top2 = top + contentPaint.getFontMetrics().ascent;
                        float right = marginWidth + textWidth;
                        float bottom = top + contentPaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i == cPageHighlightLineEnd) {
                        // 选中在当前行结束
                        float textWidth = contentPaint.measureText(mLine);
                        float charWidth = textWidth / lineTextLength;
                        float left = marginWidth;
                        float top2 = top + contentPaint.getFontMetrics().ascent;
                        float right = marginWidth + cHighlightEndChar * charWidth;
                        float bottom = top + contentPaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    } else if (i > cPageHighlightLineStart && i < cPageHighlightLineEnd) {
                        // 选中完全包含当前行
                        float textWidth = contentPaint.measureText(mLine);
                        float left = marginWidth;
                        float top2 = top + contentPaint.getFontMetrics().ascent;
                        float right = marginWidth + textWidth;
                        float bottom = top + contentPaint.getFontMetrics().bottom;
                        canvas.drawRect(left, top2, right, bottom, highlightPaint);
                    }
                }
                canvas.drawText(mLine, marginWidth, top, contentPaint);
            }
            // A line ending in a newline ends a paragraph, or ends the title. The next baseline
            // then also adds paragraphGap, and after the title it adds paddingBottom too.
            if (txtPage.hasTitle() && isFirstLine) {
                if (mLine.endsWith("\n") || mLine.endsWith("\r\n")) {
                    //标题结束，正文起点加上段落间距和标题底端间距
                    top = titleTop + drawStep + paragraphGap + paddingBottom;
                    //设置顶部间距
                    isFirstLine = false;
                } else {
                    titleTop += drawStep;
                }
            } else {
                // Example: text size 48 and lineGap 12 give drawStep 60. With paragraphGap 30, the
                // baseline moves 90 after a paragraph's last line and 60 otherwise.
                if (mLine.endsWith("\n") || mLine.endsWith("\r\n")) {
                    //如果当前行是段落结尾，则设置paragraphGap
                    top += drawStep + paragraphGap;
                } else {
                    top += drawStep;
                }
            }
        }
        // top is already one step past the last drawn baseline, so subtracting drawStep gives the
        // last baseline's y. The floor of 1 keeps a drawn page from reporting 0, the value left by
        // a reset or a missing page.
        this.contentHeight = (int) (top - drawStep);
        if (this.contentHeight <= 0) {
            this.contentHeight = 1;
        }

        // Fires only on the first draw after a page or style change.
        if (drawCompleteListener != null && heightPending) {
            drawCompleteListener.onDrawComplete(this.contentHeight);
            heightPending = false;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener listener) {
        drawCompleteListener = listener;
    }

    public interface OnDrawCompleteListener {
        void onDrawComplete(int contentHeight);
    }

    public void setTxtPage(PageInfo page) {
        highlightStart = -1;
        highlightEnd = -1;
        heightPending = true;
        txtPage = page;
        // If the page is null or empty, totalTextLength keeps its previous value.
        if (txtPage != null && !com.unicorn.common.util.safe.CollectionUtils.isEmpty(txtPage.getLines())) {
            int total = 0;
            for (String line : txtPage.getLines()) {
                total += line.length();
            }
            totalTextLength = total;
        }
        contentHeight = 0;
        // applyColors reads pageStyle, so setPageStyle must have been called before any page is
        // set. Passing 0 keeps the current paint colours.
        applyColors(0);
        invalidate();
    }

}
