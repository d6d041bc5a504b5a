// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppHostEvent, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostEvent;

public class DefaultSwanAppHostEvent implements ISwanAppHostEvent {
}
