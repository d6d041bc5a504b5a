// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultInnerSkipDispatcher of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for IInnerSkipDispatcher, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipDispatcher;

public class DefaultInnerSkipDispatcher implements IInnerSkipDispatcher {
}
