// Stand-in for com.baidu.swan.apps.inlinewidget.IInlineWidget of Baidu's swan (smart program)
// runtime (no registry serves it): the type of a same-layer widget that command executors act on.
package com.baidu.swan.apps.inlinewidget;

public interface IInlineWidget {
}
