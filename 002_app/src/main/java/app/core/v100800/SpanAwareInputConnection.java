/*
 * Wraps an InputConnection so that committed text can be converted before it is passed on. If 对's
 * component is a SpanTextComponent, the text goes through that component's spanParser and the
 * resulting SpannableString is committed instead. Every other case commits the text unchanged.
 */
package app.core.v100800;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 自定义 InputConnectionWrapper，commitText 时把文本交给组件转换成带 Span 的文本
 */
public final class SpanAwareInputConnection extends InputConnectionWrapper {

    public final InputHostView 对;

    public SpanAwareInputConnection(InputHostView a , InputConnection connection ) {
        // Passing false means the wrapped connection is fixed at construction and cannot be
        // swapped later.
        super(connection , false);
        this.对 = a ;
    }

    @Override
    public final boolean commitText(CharSequence charSequence, int newCursorPosition) {
        if (TextUtils.isEmpty(charSequence)) {
            return super.commitText(charSequence, newCursorPosition);
        }
        SpannableString spanned ;
        BaseWidget component = 对.component;
        if (component == null || !(component instanceof SpanTextComponent)) {
            spanned = null;
        } else {
            SpanTextComponent textComponent = (SpanTextComponent) component;
            String text = charSequence.toString();
            if (!TextUtils.isEmpty(text)) {
                spanned = textComponent.spanParser.parse(text);
            } else {
                spanned = null;
            }
        }
        // A null parse result, a missing component or a component that is not a SpanTextComponent
        // all fall back to the original text.
        if (spanned == null) {
            return super.commitText(charSequence, newCursorPosition);
        }
        return super.commitText(spanned, newCursorPosition);
    }

}
