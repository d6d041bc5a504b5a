// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only.
package com.syvonix.lib.applet.externallib.picker.b;

import com.syvonix.lib.applet.externallib.wheel.WheelView;

import java.util.List;

/**
 * Gives the items of a linkage picker's second wheel from the first wheel's selection.
 */
public interface a_2 {

    List<Object> a(WheelView linkage1Wv);
}
