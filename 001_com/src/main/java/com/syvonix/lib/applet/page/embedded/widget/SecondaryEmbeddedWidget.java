/*
 * Provides an EmbeddedWidget subclass that fills in only the widget-creation step, using the
 * editor manager's text-area edit text.
 */
package com.syvonix.lib.applet.page.embedded.widget;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.page.embedded.TextEditorEditText;
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SecondaryEmbeddedWidget extends EmbeddedWidget {
    public SecondaryEmbeddedWidget(@NotNull PageCore pageCore,
                                   @NotNull Map<String, String> params,
                                   @NotNull IEmbeddedWidget widget) {
        super(pageCore, params, widget);
    }

    /**
     * Passes the raw params string to obtainTextAreaEditText and returns its result, which may be
     * null as annotated.
     */
    @Nullable
    @Override
    public TextEditorEditText createWidget(@NotNull String params) {
        return getEditorManager().obtainTextAreaEditText(params);
    }
}
