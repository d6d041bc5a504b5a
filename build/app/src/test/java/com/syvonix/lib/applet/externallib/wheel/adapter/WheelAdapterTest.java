package com.syvonix.lib.applet.externallib.wheel.adapter;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.externallib.wheel.formatter.PatternFormatter;

import java.util.Arrays;

import org.junit.Test;

public class WheelAdapterTest {

    private static final class MinuteFormatter extends PatternFormatter<Integer> {
        MinuteFormatter() {
            super("%02d min");
        }

        @Override
        public Object toFormatArgument(Integer value) {
            return value;
        }
    }

    @Test
    public void itemsAreShownThroughThePatternFormatterAndFoundByText() {
        WheelAdapter<Integer> adapter = new WheelAdapter<>(Arrays.asList(0, 5, 10));
        adapter.setFormatter(new MinuteFormatter());

        assertEquals("05 min", adapter.getItemText(1));
        assertEquals("", adapter.getItemText(3));
        assertEquals(2, adapter.getItemPosition("10 min", true));
        assertEquals(-1, adapter.getItemPosition(7, false));
    }

    @Test
    public void anIndexResolverAnswersInsteadOfTheSearch() {
        WheelAdapter<String> adapter = new WheelAdapter<>(Arrays.asList("a", "b"));
        adapter.setIndexResolver((wheel, value) -> wheel.getItemCount() - 1);

        assertEquals(1, adapter.getItemPosition("a", false));
    }
}
