// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only.
package com.syvonix.lib.applet.externallib.picker.b;

import com.syvonix.lib.applet.externallib.wheel.WheelView;

import java.util.List;

/**
 * Also gives the items of a linkage picker's third wheel from the first two wheels' selections.
 */
public interface c extends a_2 {

    List<Object> a(WheelView linkage1Wv, WheelView linkage2Wv);
}
