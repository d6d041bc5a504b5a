/*
 * Paint subclass whose constructors can preset a PorterDuff transfer mode, and which discards any
 * text locale list passed to it.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class XfermodePaint extends Paint {

    public XfermodePaint() {
    }

    public XfermodePaint(int flags) {
        super(flags);
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Does not call super, so the paint keeps its current text locales.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // 忽略文本区域设置
    }
}
