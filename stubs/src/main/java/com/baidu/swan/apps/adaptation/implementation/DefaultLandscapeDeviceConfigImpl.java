// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultLandscapeDeviceConfigImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ILandscapeDeviceConfig, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ILandscapeDeviceConfig;

public class DefaultLandscapeDeviceConfigImpl implements ILandscapeDeviceConfig {
}
