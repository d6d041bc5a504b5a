// Stand-in for com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The input widget is the
// runtime's (it hands it to the command executors); these are the calls they make on it.
package com.baidu.swan.apps.inlinewidget.input;

import com.baidu.swan.apps.inlinewidget.IInlineWidget;

public abstract class SwanInlineInputWidget implements IInlineWidget {
    public abstract void postShowKeyboard(int keyboardType);

    public abstract void postHideKeyboard();

    public abstract void postScrollUp(int top, int inputHeight, int keyboardHeight, int cursorSpacing);

    public abstract void postScrollBack();

    public abstract void release();
}
