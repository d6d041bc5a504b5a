package org.brivirel.webviewapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {

    @Test
    public void clickedTabIsSelectedBeforeTheListenerHearsOfIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBarView bar = new TabBarView(activity);
        TabBarView.Tab first = bar.createTab();
        first.setIndex(0);
        bar.addTab(first);
        TabBarView.Tab second = bar.createTab();
        second.setIndex(1);
        bar.addTab(second);
        bar.setSelect(0);
        int[] clicked = {-1};
        boolean[] selectedWhenTold = {false};
        bar.setOnTabClickListener((index, tab) -> {
            clicked[0] = index;
            selectedWhenTold[0] = TabBarView.Tab.getView(tab).isSelected();
        });

        TabBarView.Tab.getView(second).performClick();

        assertEquals(1, clicked[0]);
        assertTrue(selectedWhenTold[0]);
        assertFalse(TabBarView.Tab.getView(first).isSelected());
    }

    @Test
    public void aNewConfigReplacesTheTabsOfTheOldOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBarView bar = new TabBarView(activity);
        bar.setTabBarConfig(new TabBarView.TabBarConfig(Color.BLACK, Color.BLUE, Color.WHITE, Color.WHITE,
                Arrays.asList(new TabBarView.TabItem("Home", null, null), new TabBarView.TabItem("Me", null, null))), "/");

        bar.setTabBarConfig(new TabBarView.TabBarConfig(Color.BLACK, Color.BLUE, Color.WHITE, Color.WHITE,
                Arrays.asList(new TabBarView.TabItem("News", null, null), new TabBarView.TabItem("Mine", null, null))), "/");

        assertEquals(2, bar.tabs.size());
        assertEquals(2, bar.tabContainer.getChildCount());
        assertEquals("News", TabBarView.Tab.getView(bar.getTab2(0)).titleView.getText().toString());
        assertTrue(TabBarView.Tab.getView(bar.getTab2(0)).isSelected());
    }
}
