package org.brivirel.webviewapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
}
