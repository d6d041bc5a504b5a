// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only. The wheel
// shows its items in rows around the selected one (flat, whether or not it is set curved), moves by dragging, snaps
// to a row when released and tells its listener when the selection changes.
package com.syvonix.lib.applet.externallib.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvonix.lib.applet.externallib.wheel.adapter.WheelAdapter;
import com.syvonix.lib.applet.externallib.wheel.formatter.ItemFormatter;
import com.syvonix.lib.applet.externallib.wheel.listener.OnItemSelectedListener;

import java.util.List;

public class WheelView extends View {

    private final WheelAdapter<Object> adapter = new WheelAdapter<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener onItemSelectedListener;
    private ItemFormatter textFormatter;
    private boolean autoFitTextSize;
    private boolean curved;
    private boolean showDivider;
    private float textSize = 16f;
    private float dividerHeight = 1f;
    private float lineSpacing = 8f;
    private int visibleItems = 5;
    private int normalTextColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int selectedTextColorRes;
    private int dividerColor = Color.LTGRAY;
    private int selectedPosition;
    private float scrollOffset;
    private float lastY;
    private int downPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        adapter.setItems((List<Object>) data);
        if (selectedPosition >= adapter.getItemCount()) {
            selectedPosition = 0;
        }
        adapter.setCurrentItem(selectedPosition);
        requestLayout();
        invalidate();
    }

    public List<Object> getData() {
        return adapter.getItems();
    }

    public WheelAdapter<Object> getAdapter() {
        return adapter;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        return adapter.getItem(selectedPosition);
    }

    /** Selects the row; a row outside the data is ignored. The listener hears a change. */
    public void selectPosition(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        adapter.setCurrentItem(position);
        invalidate();
        if (changed) {
            notifySelected();
        }
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public ItemFormatter getTextFormatter() {
        return textFormatter;
    }

    public void setTextFormatter(ItemFormatter formatter) {
        textFormatter = formatter;
        adapter.setFormatter(formatter);
        invalidate();
    }

    public boolean getAutoFitTextSize() {
        return autoFitTextSize;
    }

    public void setAutoFitTextSize(boolean autoFit) {
        autoFitTextSize = autoFit;
        invalidate();
    }

    public boolean getCurved() {
        return curved;
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    /** In sp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = Math.max(1, visibleItems);
        requestLayout();
        invalidate();
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setNormalTextColorRes(int colorRes) {
        setNormalTextColor(getContext().getResources().getColor(colorRes, getContext().getTheme()));
    }

    public int getSelectedTextColorRes() {
        return selectedTextColorRes;
    }

    public void setSelectedTextColorRes(int colorRes) {
        selectedTextColorRes = colorRes;
        selectedTextColor = getContext().getResources().getColor(colorRes, getContext().getTheme());
        invalidate();
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setDividerColorRes(int colorRes) {
        dividerColor = getContext().getResources().getColor(colorRes, getContext().getTheme());
        invalidate();
    }

    /** In dp. */
    public float getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidate();
    }

    /** In dp. */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    private float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    private float itemHeight() {
        return px(TypedValue.COMPLEX_UNIT_SP, textSize) + px(TypedValue.COMPLEX_UNIT_DIP, lineSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int half = visibleItems / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= adapter.getItemCount()) {
                continue;
            }
            String text = adapter.getItemText(position);
            paint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, textSize));
            if (autoFitTextSize) {
                while (paint.measureText(text) > width && paint.getTextSize() > 1f) {
                    paint.setTextSize(paint.getTextSize() - 1f);
                }
            }
            paint.setColor(i == 0 && scrollOffset == 0f ? selectedTextColor : normalTextColor);
            float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getPaddingLeft() + width / 2f, y, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            float stroke = px(TypedValue.COMPLEX_UNIT_DIP, dividerHeight);
            canvas.drawRect(0, centerY - itemHeight / 2f - stroke, getWidth(), centerY - itemHeight / 2f, paint);
            canvas.drawRect(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f + stroke, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downPosition = selectedPosition;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                while (scrollOffset > itemHeight / 2f && selectedPosition > 0) {
                    selectedPosition--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2f && selectedPosition < adapter.getItemCount() - 1) {
                    selectedPosition++;
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0f;
                adapter.setCurrentItem(selectedPosition);
                invalidate();
                if (selectedPosition != downPosition) {
                    notifySelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifySelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, adapter, selectedPosition);
        }
    }
}
