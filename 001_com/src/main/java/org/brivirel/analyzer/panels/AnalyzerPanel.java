/*
 * Contract for analyzer panels: name and type, a showing query, immediate and animated show and
 * dismiss, and the view to attach; position constants pick the host slot.
 */
package org.brivirel.analyzer.panels;

import android.view.View;

/**
 * 调试器Panel接口，定义面板的基本方法
 */
public interface AnalyzerPanel {

    @interface POSITION {

    }

    int NO_POSITION = -1;
    int POSITION_DEFAULT = 0;
    int POSITION_END = 2;

    interface Listener {
        void onShow();

        void onDismiss();
    }

    int getType();

    String getName();

    boolean isShowing();

    void show();

    void showAnimated(boolean needAnim);

    void dismiss();

    void dismissAnimated(boolean needAnim);

    View getPanelView();
}
