package com.talnetro.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.talnetro.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualRatioImageViewTest {

    private static int heightAt300(EqualRatioImageView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void theHeightFollowsTheRatioOfTheLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioX, "16")
                .addAttribute(R.attr.ratioY, "9")
                .build();

        assertEquals(533, heightAt300(new EqualRatioImageView(activity, attrs)));
        // without the attributes the ratio is 1:1
        assertEquals(300, heightAt300(new EqualRatioImageView(activity)));
    }
}
