// Stand-in for the wheel picker library relocated under com.syvonix.lib.applet.externallib (wheel and picker; its
// adapter and formatter classes stand in the tree): outside code that can't be had, called members only.
package com.syvonix.lib.applet.externallib.wheel.listener;

import com.syvonix.lib.applet.externallib.wheel.WheelView;
import com.syvonix.lib.applet.externallib.wheel.adapter.WheelAdapter;

public interface OnItemSelectedListener {

    void onItemSelected(WheelView wheelView, WheelAdapter<?> adapter, int position);
}
