// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only. Three
// wheels side by side; the second shows what the provider gives for the first one's selection, the third what a
// two-level provider gives for the first two.
package com.syvonix.lib.applet.externallib.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syvonix.lib.applet.externallib.picker.b.a_2;
import com.syvonix.lib.applet.externallib.picker.b.c;
import com.syvonix.lib.applet.externallib.wheel.WheelView;
import com.syvonix.lib.applet.externallib.wheel.formatter.ItemFormatter;

import java.util.List;

public class LinkagePickerView extends LinearLayout {

    private final WheelView linkage1WheelView;
    private final WheelView linkage2WheelView;
    private final WheelView linkage3WheelView;
    private a_2 provider;

    public LinkagePickerView(Context context) {
        this(context, null);
    }

    public LinkagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        linkage1WheelView = addWheel(context);
        linkage2WheelView = addWheel(context);
        linkage3WheelView = addWheel(context);
        linkage1WheelView.setOnItemSelectedListener((wheelView, adapter, position) -> refreshSecond());
        linkage2WheelView.setOnItemSelectedListener((wheelView, adapter, position) -> refreshThird());
    }

    private WheelView addWheel(Context context) {
        WheelView wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheelView;
    }

    public WheelView getLinkage1WheelView() {
        return linkage1WheelView;
    }

    public WheelView getLinkage2WheelView() {
        return linkage2WheelView;
    }

    public WheelView getLinkage3WheelView() {
        return linkage3WheelView;
    }

    /** The first wheel's items; the others follow from the provider. */
    public void setData(List<?> data, a_2 provider) {
        this.provider = provider;
        linkage1WheelView.setData(data);
        refreshSecond();
    }

    private void refreshSecond() {
        if (provider != null) {
            linkage2WheelView.setData(provider.a(linkage1WheelView));
        }
        refreshThird();
    }

    private void refreshThird() {
        if (provider instanceof c) {
            linkage3WheelView.setData(((c) provider).a(linkage1WheelView, linkage2WheelView));
        }
    }

    /** Selects the rows of the wheels in turn, each after the wheels before it have been filled. */
    public void selectPositions(int first, int second, int third) {
        linkage1WheelView.selectPosition(first);
        linkage2WheelView.selectPosition(second);
        linkage3WheelView.selectPosition(third);
    }

    /** Selects the first two wheels' items equal to the values (by their shown text when matchText). */
    public void a(Object first, Object second, boolean matchText) {
        linkage1WheelView.selectPosition(linkage1WheelView.getAdapter().getItemPosition(first, matchText));
        linkage2WheelView.selectPosition(linkage2WheelView.getAdapter().getItemPosition(second, matchText));
    }

    /** Selects the three wheels' items equal to the values (by their shown text when matchText). */
    public void a(Object first, Object second, Object third, boolean matchText) {
        a(first, second, matchText);
        linkage3WheelView.selectPosition(linkage3WheelView.getAdapter().getItemPosition(third, matchText));
    }

    public <T> T getLinkage1SelectedItem() {
        return selected(linkage1WheelView);
    }

    public <T> T getLinkage2SelectedItem() {
        return selected(linkage2WheelView);
    }

    public <T> T getLinkage3SelectedItem() {
        return selected(linkage3WheelView);
    }

    @SuppressWarnings("unchecked")
    private static <T> T selected(WheelView wheelView) {
        return (T) wheelView.getSelectedItem();
    }

    public boolean getAutoFitTextSize() {
        return linkage1WheelView.getAutoFitTextSize();
    }

    public void setAutoFitTextSize(boolean autoFit) {
        for (WheelView wheelView : wheels()) {
            wheelView.setAutoFitTextSize(autoFit);
        }
    }

    public ItemFormatter getTextFormatter() {
        return linkage1WheelView.getTextFormatter();
    }

    public void setTextFormatter(ItemFormatter formatter) {
        for (WheelView wheelView : wheels()) {
            wheelView.setTextFormatter(formatter);
        }
    }

    public int getVisibleItems() {
        return linkage1WheelView.getVisibleItems();
    }

    public void setVisibleItems(int visibleItems) {
        for (WheelView wheelView : wheels()) {
            wheelView.setVisibleItems(visibleItems);
        }
    }

    public float getTextSize() {
        return linkage1WheelView.getTextSize();
    }

    public void setTextSize(float textSize) {
        for (WheelView wheelView : wheels()) {
            wheelView.setTextSize(textSize);
        }
    }

    public boolean getCurved() {
        return linkage1WheelView.isCurved();
    }

    public boolean isCurved() {
        return linkage1WheelView.isCurved();
    }

    public void setCurved(boolean curved) {
        for (WheelView wheelView : wheels()) {
            wheelView.setCurved(curved);
        }
    }

    public int getSelectedTextColorRes() {
        return linkage1WheelView.getSelectedTextColorRes();
    }

    public void setSelectedTextColorRes(int colorRes) {
        for (WheelView wheelView : wheels()) {
            wheelView.setSelectedTextColorRes(colorRes);
        }
    }

    public void setNormalTextColorRes(int colorRes) {
        for (WheelView wheelView : wheels()) {
            wheelView.setNormalTextColorRes(colorRes);
        }
    }

    public boolean getShowDivider() {
        return linkage1WheelView.getShowDivider();
    }

    public void setShowDivider(boolean showDivider) {
        for (WheelView wheelView : wheels()) {
            wheelView.setShowDivider(showDivider);
        }
    }

    public void setDividerColorRes(int colorRes) {
        for (WheelView wheelView : wheels()) {
            wheelView.setDividerColorRes(colorRes);
        }
    }

    public float getDividerHeight() {
        return linkage1WheelView.getDividerHeight();
    }

    public void setDividerHeight(float dividerHeight) {
        for (WheelView wheelView : wheels()) {
            wheelView.setDividerHeight(dividerHeight);
        }
    }

    public void setLineSpacing(float lineSpacing) {
        for (WheelView wheelView : wheels()) {
            wheelView.setLineSpacing(lineSpacing);
        }
    }

    private WheelView[] wheels() {
        return new WheelView[]{linkage1WheelView, linkage2WheelView, linkage3WheelView};
    }
}
