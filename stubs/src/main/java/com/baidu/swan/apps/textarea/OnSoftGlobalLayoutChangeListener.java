// Stand-in for com.baidu.swan.apps.textarea.OnSoftGlobalLayoutChangeListener of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told when the soft keyboard shows
// or hides over a window, with its height.
package com.baidu.swan.apps.textarea;

public interface OnSoftGlobalLayoutChangeListener {
    void onGlobalLayout(String keyboardShowingFlag);

    void keyBoardShow(String keyboardShowingFlag, int keyboardHeight);

    void keyBoardHide(String keyboardShowingFlag, int lastKeyboardHeight);
}
