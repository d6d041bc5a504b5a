// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSmartLaunchTracer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISmartLaunchTracer, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISmartLaunchTracer;

public class DefaultSmartLaunchTracer implements ISmartLaunchTracer {
}
