// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppDocumentImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppDocument, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppDocument;

public class DefaultSwanAppDocumentImpl implements ISwanAppDocument {
}
