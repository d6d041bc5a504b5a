// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultOpenUrlDecoratorImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for IOpenUrlDecorator, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.IOpenUrlDecorator;

public class DefaultOpenUrlDecoratorImpl implements IOpenUrlDecorator {
}
