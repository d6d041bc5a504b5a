// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultWebViewExt of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppWebViewExt.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppWebViewExt;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.container.view.SwanAppSelectPopView;

public class DefaultWebViewExt implements ISwanAppWebViewExt {
    @Override
    public void showImagePopMenu(NgWebView swanAppNgWebView, String imgUrl) {
    }

    @Override
    public void onSelectionWindowShow(NgWebView webView, int left, int top, int right, int bottom, String selectText, boolean isSelectionWindowVisible) {
    }

    @Override
    public void onCancelSelection(NgWebView ngWebView) {
    }

    @Override
    public void onCopySelection(String selectionText, Context context) {
    }

    @Override
    public void onSearchSelection(String selectionText, Context context) {
    }

    @Override
    public void onCustomItemClick(SwanAppSelectPopView.PopViewCustomItem customItem, String selectionText, Context context) {
    }
}
