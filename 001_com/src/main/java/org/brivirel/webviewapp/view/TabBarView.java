/*
 * Bottom tab bar: a vertical layout with a one-pixel border line above a horizontal container of
 * equal-width TabItemView children. setTabBarConfig rebuilds the bar from a TabBarConfig, giving
 * each Tab its index, title, colors and icons, then selects the first tab. addTab and clearTabs
 * keep the tabs list and the container's children in the same order. A click on an item selects it
 * by its Tab index and then notifies the OnTabClickListener. Dots, badges and item texts are
 * addressed by index through getTab2, which turns an out-of-range index into a no-op.
 */
package org.brivirel.webviewapp.view;

import app.core.BadgeView;
import app.core.DensityUtils;
import app.core.DotView;
import app.core.TabIconView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.FrescoUtils;

public class TabBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Horizontal padding in dp on both sides of the tab container, converted to pixels in the
     * constructor.
     */
    public static final int TAB_PADDING_DP = 6;
    public static final int BORDER_STYLE_WHITE = 1;
    public static final int BORDER_STYLE_BLACK = 2;
    public static final String TAG = "TabBarView";
    public final LinearLayout tabContainer;
    public final ImageView borderView;

    /**
     * Holds the same Tab objects, in the same order, as the views in tabContainer. getTab2 indexes
     * this list while setSelect indexes the container.
     */
    public final ArrayList<Tab> tabs = new ArrayList<Tab>();
    public OnTabClickListener tabClickListener;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        // The border is a full-width view exactly 1 pixel tall, coloured by setBorderStyle.
        borderView = new ImageView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
        borderView.setLayoutParams(params);
        addView(borderView);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);

        // A height of 0 with weight 1 lets the container take all the height left after the
        // 1-pixel border.
        params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        tabContainer.setLayoutParams(params);
        tabContainer.setPadding(
                DensityUtils.dpToPx(context, TAB_PADDING_DP), 0, DensityUtils.dpToPx(context, TAB_PADDING_DP), 0);
        addView(tabContainer);

        // The border starts in the black style until setTabBarStyle picks another.
        setBorderStyle(BORDER_STYLE_BLACK);
    }

    /**
     * Set the listener which will be notified when tabs are clicked.
     *
     * @param listener listener
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tab's own index drives selection, and selection is applied before the listener runs.
        // A tab whose index was never set keeps NO_INDEX (-1), which deselects every child,
        // because setSelect accepts -1.
        if (v instanceof TabItemView) {
            Tab tab = ((TabItemView) v).getTab();
            if (tab != null) {
                setSelect(tab.getIndex());
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(tab.getIndex(), tab);
                }
            }
        }
    }

    /**
     * Set the border style for tab bar view
     */
    public void setBorderStyle(@BORDER_STYLE int style) {
        // Any style other than the two constants leaves the border colour unchanged.
        if (BORDER_STYLE_WHITE == style) {
            borderView.setBackgroundColor(Color.WHITE);
        } else if (BORDER_STYLE_BLACK == style) {
            // Semi-transparent black: the alpha byte is 0x50 out of 0xFF.
            borderView.setBackgroundColor(0x50000000);
        }
    }

    /**
     * Wires the Tab and its view to each other and makes the bar the view's click listener. The
     * tab is not shown until addTab puts its view in the container.
     */
    public final Tab createTab() {
        Tab tab = new Tab();
        tab.tabBarView = this;
        TabItemView tabItemView = new TabItemView(getContext());
        Tab.setView(tab, tabItemView);
        Tab.getView(tab).setTab(tab);
        Tab.getView(tab).setClickable(true);
        Tab.getView(tab).setOnClickListener(this);
        return tab;
    }

    /**
     * ColorStateList uses the first state set that matches. EMPTY_STATE_SET matches every state,
     * so it must come after the selected entry, or the selected colour would never be used.
     */
    public final ColorStateList createTabTextColors(int normalTextColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectedColor, normalTextColor});
    }

    /**
     * Zero width with weight 1 splits the container's width equally, so 4 tabs each get a quarter
     * of the space.
     */
    public final LinearLayout.LayoutParams createTabLayoutParams() {
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        return params;
    }

    /**
     * With 3 tabs, setSelect(1) selects child 1 and deselects children 0 and 2. setSelect(5)
     * changes nothing, while a negative index passes the check and deselects all.
     */
    public void setSelect(int selectIndex) {
        int tabCount = tabContainer.getChildCount();
        if (selectIndex < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                tabContainer.getChildAt(i).setSelected(i == selectIndex);
            }
        }
    }

    public Tab getTab2(int index) {
        if (index >= 0 && index < tabs.size()) {
            return tabs.get(index);
        }
        return null;
    }

    /**
     * Both collections are cleared together so they stay aligned for later index lookups.
     */
    public final void clearTabs() {
        tabs.clear();
        tabContainer.removeAllViews();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        tabContainer.addView(Tab.getView(tab), createTabLayoutParams());
    }

    /**
     * Set whole tab bar view style
     */
    public void setTabBarStyle(
            int normalTextColor, int selectedTextColor, int bgColor, String borderStyle) {
        // The border names match without regard to case, and any other string keeps the current
        // border. The new title colours reach only the tabs already added.
        setBackgroundColor(bgColor);
        if ("white".equalsIgnoreCase(borderStyle)) {
            setBorderStyle(BORDER_STYLE_WHITE);
        } else if ("black".equalsIgnoreCase(borderStyle)) {
            setBorderStyle(BORDER_STYLE_BLACK);
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTitleColors(createTabTextColors(normalTextColor, selectedTextColor));
        }
    }

    /**
     * Set red dot to the tab
     */
    public void showTabDot(int index) {
        // Like the other index-based setters, an invalid index is silently ignored. Only
        // setTabItem logs a failure.
        Tab tab = getTab2(index);
        if (tab != null) {
            Tab.getView(tab).showDot();
        }
    }

    /**
     * Remove red dot from tab
     */
    public void hideTabDot(int index) {
        Tab tab = getTab2(index);
        if (tab != null) {
            Tab.getView(tab).removeDot();
        }
    }

    /**
     * Add badge to tab
     */
    public void setTabBadge(int index, String text) {
        Tab tab = getTab2(index);
        if (tab != null) {
            Tab.getView(tab).setBadge(text);
        }
    }

    /**
     * Remove badge from tab
     */
    public void removeTabBadge(int index) {
        Tab tab = getTab2(index);
        if (tab != null) {
            Tab.getView(tab).clearBadge();
        }
    }

    /**
     * Set tab item properties
     */
    public void setTabItem(
            int index,
            String text,
            String iconPath,
            String selectedIconPath,
            String rootPath) {
        // After a new title or icons, the item is laid out again because the title size and
        // positions depend on whether an icon exists.
        Tab tab = getTab2(index);
        if (tab != null) {
            tab.setTabTitle(text);
            tab.setIconUrls(iconPath, selectedIconPath, rootPath);
            Tab.getView(tab).requestLayout();
        } else {
            Log.e(TAG, "setTabBarItem fail index=" + index);
        }
    }

    public interface OnTabClickListener {
        /**
         * @param index 0-based
         */
        void onTabClick(int index, Tab tab);
    }

    public @interface BORDER_STYLE {
    }

    /**
     * A single tab cell that places a square icon near the top with the title below it, or centres
     * the title alone when there is no icon. The dot and the badge are attached only while shown,
     * and they never appear together.
     */
    public static class TabItemView extends ViewGroup {
        /**
         * Pixel sizes filled in by initViews from dp values. The title uses 13 dp text when an
         * icon is visible and 16 dp text without one.
         */
        public int iconSize = 0;
        public int iconTop = 0;
        public int titleTop = 0;
        public int selectedTitleSize = 0;
        public int unselectedTitleSize = 0;
        public boolean iconVisible = true;

        public TabIconView iconView;
        public TextView titleView;
        public DotView dotView;
        public BadgeView badgeView;

        public Context context;
        public Tab tab;

        public TabItemView(Context context) {
            super(context);
            this.context = context;
            initViews(context);
        }

        public void setTab(Tab tab) {
            this.tab = tab;
        }

        public Tab getTab() {
            return tab;
        }

        /**
         * Dimensions are converted through the context field, so the constructor must assign that
         * field before calling this method.
         */
        public final void initViews(Context context) {
            iconSize = DensityUtils.dpToPx(this.context, 24);
            iconTop = DensityUtils.dpToPx(this.context, 8);
            titleTop = DensityUtils.dpToPx(this.context, 33);
            selectedTitleSize = DensityUtils.dpToPx(this.context, 13);
            unselectedTitleSize = DensityUtils.dpToPx(this.context, 16);
            // Ensure fresco has been initialized
            if (!Fresco.hasBeenInitialized()) {
                // Initialisation runs here only if nothing has set up Fresco before the first tab
                // item is built.
                LogUtility.w(TAG, "Fresco not init, do initialization");
                FrescoUtils.initialize(context);
            }

            iconView = new TabIconView(context);
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTitleSize);
            // The dot and the badge are created but not added. showDot and setBadge attach them on
            // demand, and onLayout uses the attachment (getParent() == this) to decide what to
            // draw.
            dotView = new DotView(context);
            badgeView = new BadgeView(context);
            addView(iconView);
            addView(titleView);
        }

        public void setTitleColor(ColorStateList colors) {
            titleView.setTextColor(colors);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setIconUrls(String iconUrl, String selectedIconUrl, String rootPath) {
            iconView.setIconUrls(iconUrl, selectedIconUrl, rootPath);
            // Icon presence chooses both the layout branch in onLayout and the title text size.
            iconVisible = iconView.hasIcon();
            titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, iconVisible ? selectedTitleSize : unselectedTitleSize);
            requestLayout();
        }

        public void removeDot() {
            removeView(dotView);
        }

        public void showDot() {
            // The guard avoids adding the dot twice, since addView rejects a child that already
            // has a parent. Showing the dot also removes any badge.
            if (dotView.getParent() != this) {
                removeView(badgeView);
                addView(dotView);
            }
        }

        /**
         * The text is updated on every call, but the badge view is attached only once and any dot
         * is removed in its place.
         */
        public void setBadge(String text) {
            badgeView.setText(text);
            if (badgeView.getParent() != this) {
                removeView(dotView);
                addView(badgeView);
            }
        }

        public void clearBadge() {
            badgeView.setText("");
            removeView(badgeView);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The icon is measured as an exact iconSize square. The other views get a zero spec,
            // which is UNSPECIFIED, so they take their natural size. The item's own size comes
            // from the parent's specs through the default measurement.
            int iconSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);
            iconView.measure(iconSpec, iconSpec);
            titleView.measure(0, 0);
            dotView.measure(0, 0);
            badgeView.measure(0, 0);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // Example with width 120 px and a 72 px icon: the icon's left edge is (120 - 72) / 2 =
            // 24. A 30 px badge then starts at 24 + 72 - 15 = 81, which centres it on the icon's
            // right edge. A dot would start right at that edge, at 96.
            if (iconVisible) {
                // Icon
                int itemTop = iconTop;

                int itemLeft = (getWidth() - iconView.getMeasuredWidth()) / 2;
                iconView.layout(itemLeft, itemTop, itemLeft + iconView.getMeasuredWidth(),
                        itemTop + iconView.getMeasuredHeight());

                // Badge
                if (badgeView.getParent() == this) {
                    // The badge shares the icon's top edge and straddles its right edge by half
                    // its width.
                    itemLeft += iconView.getMeasuredWidth() - badgeView.getMeasuredWidth() / 2;
                    badgeView.layout(
                            itemLeft,
                            itemTop,
                            itemLeft + badgeView.getMeasuredWidth(),
                            itemTop + badgeView.getMeasuredHeight());
                } else if (dotView.getParent() == this) {
                    itemLeft += iconView.getMeasuredWidth();
                    dotView.layout(
                            itemLeft,
                            itemTop,
                            itemLeft + dotView.getMeasuredWidth(),
                            itemTop + dotView.getMeasuredHeight());
                }

                // Title
                itemTop = titleTop;
                itemLeft = (getWidth() - titleView.getMeasuredWidth()) / 2;
                titleView.layout(
                        itemLeft,
                        itemTop,
                        itemLeft + titleView.getMeasuredWidth(),
                        itemTop + titleView.getMeasuredHeight());
            } else {
                // Title
                int itemTop = (getHeight() - titleView.getMeasuredHeight()) / 2;
                // Without an icon, the title is centred both ways. The badge or dot is then placed
                // against the title's right edge and top, the same way as for the icon.
                int itemLeft = (getWidth() - titleView.getMeasuredWidth()) / 2;
                titleView.layout(
                        itemLeft,
                        itemTop,
                        itemLeft + titleView.getMeasuredWidth(),
                        itemTop + titleView.getMeasuredHeight());

                // Badge
                if (badgeView.getParent() == this) {
                    itemLeft += titleView.getMeasuredWidth() - badgeView.getMeasuredWidth() / 2;
                    badgeView.layout(
                            itemLeft,
                            itemTop,
                            itemLeft + badgeView.getMeasuredWidth(),
                            itemTop + badgeView.getMeasuredHeight());
                } else if (dotView.getParent() == this) {
                    itemLeft += titleView.getMeasuredWidth();
                    dotView.layout(
                            itemLeft,
                            itemTop,
                            itemLeft + dotView.getMeasuredWidth(),
                            itemTop + dotView.getMeasuredHeight());
                }
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // The selected state drives the title colour through its ColorStateList and is also
            // set on the icon view.
            super.setSelected(selected);
            iconView.setSelected(selected);
        }
    }

    /**
     * Tab could present a tab item. For example, a tab may contain title, icon...
     */
    public static final class Tab {
        /**
         * A Tab keeps NO_INDEX until setIndex is called. setTabBarConfig assigns each tab its list
         * position.
         */
        public static final int NO_INDEX = -1;

        public int index = NO_INDEX;
        public TabItemView view;
        public TabBarView tabBarView;

        /**
         * The constructor is private, so tabs come from createTab, which also creates and wires
         * the view.
         */
        private Tab() {
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int idx) {
            index = idx;
        }

        /**
         * These setters do nothing while the tab has no view. A tab from createTab always has one.
         */
        public void setTabTitle(String title) {
            if (view != null) {
                view.setTitle(title);
            }
        }

        public void setTitleColors(ColorStateList colorStateList) {
            if (view != null) {
                view.setTitleColor(colorStateList);
            }
        }

        public void setIconUrls(String iconUrl, String selectedIconUrl, String rootPath) {
            if (view != null) {
                view.setIconUrls(iconUrl, selectedIconUrl, rootPath);
            }
        }

        public static TabItemView getView(Tab tab) {
            return tab.view;
        }

        public static TabItemView setView(Tab tab, TabItemView tabItemView) {
            return tab.view = tabItemView;
        }
    }

    /**
     * Colours are ARGB ints. setTabBarConfig uses color and selectedColor for the title text and
     * backgroundColor for the bar.
     */
    public static final class TabBarConfig {
        public int color;
        public int selectedColor;
        public int backgroundColor;
        public int borderColor;
        public List<TabItem> items;

        public TabBarConfig(int color, int selectedColor, int backgroundColor, int borderColor, List<TabItem> items) {
            this.color = color;
            this.selectedColor = selectedColor;
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.items = items;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public List<TabItem> getItems() {
            return items;
        }

        public int getColor() {
            return color;
        }

        public int getSelectedColor() {
            return selectedColor;
        }
    }

    /**
     * Title text and icon paths for one tab. The paths are passed unchanged, together with the
     * root path, to the icon view.
     */
    public static final class TabItem {
        public String iconPath;
        public String selectedIconPath;
        public String text;

        public TabItem(String text, String iconPath, String selectedIconPath) {
            this.iconPath = iconPath;
            this.selectedIconPath = selectedIconPath;
            this.text = text;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getSelectedIconPath() {
            return selectedIconPath;
        }

        public String getText() {
            return text;
        }
    }

    public void setTabBarConfig(TabBarConfig barConfig, String rootPath) {
        // A null config leaves the bar untouched. An empty item list still applies the background
        // and then removes every tab.
        if (barConfig == null) {
            return;
        }
        setBackgroundColor(barConfig.getBackgroundColor());
        List<TabItem> items = barConfig.getItems();
        if (items == null || items.isEmpty()) {
            clearTabs();
            return;
        }
        // One colour list is built once and shared by all the new tabs.
        final ColorStateList colors =
                createTabTextColors(barConfig.getColor(), barConfig.getSelectedColor());
        clearTabs();
        // Each tab's index equals its position in items, so clicks and getTab2 agree, and the
        // first tab is selected once all tabs are added.
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            Tab tab = createTab();
            tab.tabBarView = this;
            tab.setIndex(i);
            tab.setTabTitle(item.getText());
            tab.setTitleColors(colors);
            tab.setIconUrls(item.getIconPath(), item.getSelectedIconPath(), rootPath);
            addTab(tab);
        }

        // Select first item
        setSelect(0);
    }
}
