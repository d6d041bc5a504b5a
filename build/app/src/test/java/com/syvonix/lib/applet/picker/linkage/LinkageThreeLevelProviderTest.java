package com.syvonix.lib.applet.picker.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syvonix.lib.applet.externallib.picker.LinkagePickerView;
import com.syvonix.lib.applet.page.wheel.MixedWheelAdapter;
import com.syvonix.lib.applet.region.RegionModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkageThreeLevelProviderTest {

    private static RegionModel.City city(String name, String... areas) {
        RegionModel.City.Area[] list = new RegionModel.City.Area[areas.length];
        for (int i = 0; i < areas.length; i++) {
            list[i] = new RegionModel.City.Area(areas[i], "", "");
        }
        return new RegionModel.City(name, "", "", Arrays.asList(list));
    }

    @Test
    public void regionPickerShowsTheCitiesAndDistrictsOfTheSelection() {
        RegionModel.City north = city("North", "N1", "N2");
        RegionModel.City south = city("South", "S1");
        RegionModel.City east = city("East", "E1", "E2", "E3");
        RegionModel first = new RegionModel("First", "", "", Arrays.asList(north, south));
        RegionModel second = new RegionModel("Second", "", "", Collections.singletonList(east));

        LinkagePickerView picker = new LinkagePickerView(RuntimeEnvironment.getApplication());
        picker.setTextFormatter(new MixedWheelAdapter());
        picker.setData(Arrays.asList(first, second), new LinkageThreeLevelProvider());
        assertEquals(Arrays.asList(north, south), picker.getLinkage2WheelView().getData());
        assertEquals(north.getArea(), picker.getLinkage3WheelView().getData());

        // The region dialog preselects by the names it shows.
        picker.a("Second", "East", "E2", true);
        assertSame(second, picker.getLinkage1SelectedItem());
        assertEquals(Collections.singletonList(east), picker.getLinkage2WheelView().getData());
        assertSame(east.getArea().get(1), picker.getLinkage3SelectedItem());
    }
}
