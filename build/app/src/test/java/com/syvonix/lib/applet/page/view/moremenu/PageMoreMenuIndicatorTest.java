package com.syvonix.lib.applet.page.view.moremenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.syvonix.lib.applet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageMoreMenuIndicatorTest {

    private static int measuredHeight(PageMoreMenuIndicator indicator) {
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return indicator.getMeasuredHeight();
    }

    @Test
    public void theRowIsOneDotHighTakenFromTheLayoutAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fin_page_more_menu_indicator_dot_radius, "5px")
                .build();

        assertEquals(10, measuredHeight(new PageMoreMenuIndicator(activity, attrs)));
        // without the attribute the dot radius falls back to 12 px
        assertEquals(24, measuredHeight(new PageMoreMenuIndicator(activity)));
    }
}
