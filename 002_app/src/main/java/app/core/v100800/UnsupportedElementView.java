/*
 * A placeholder view that draws a centered black tip, built from a string resource and the widget
 * name. It stores its widget through the ComponentHost2 accessors.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.nearme.instant.card.R;

public final class UnsupportedElementView extends FrameLayout implements ComponentHost2 {

    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public BaseWidget component;
    public String widgetName;

    public UnsupportedElementView(Context context) {
        super(context);
        textPaint.setColor(0xFF000000);
        textPaint.setTextAlign(Paint.Align.CENTER);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The 13sp size is converted to pixels for the current display and truncated to an int
        // before it is used.
        int textSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 13, metrics);
        textPaint.setTextSize(textSize);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no widget name set, nothing is drawn beyond what super.onDraw paints.
        if (!TextUtils.isEmpty(widgetName)) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifts the baseline so the text box is centered vertically. With top -20 and bottom
            // 5, the offset is 12.5 - 5 = 7.5, so a height of 100 puts the baseline at 57.5.
            float textOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
            float baseline = getMeasuredHeight() / 2 + textOffset;
            canvas.drawText(String.format(
                    // 格式化文本
                    getContext().getString(R.string.unsupported_element_tip),
                    widgetName),
                getMeasuredWidth() / 2,
                baseline,
                textPaint
            );
        }
    }

    @Override
    public BaseWidget getComponent() {
        return component;
    }

    /**
     * 设置 Widget View 对应的 Widget
     */
    @Override
    public void setComponent(BaseWidget c) {
        component = c;
    }

    public void setWidgetName(String name) {
        widgetName = name;
    }
}
