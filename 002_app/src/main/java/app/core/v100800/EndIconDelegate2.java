/*
 * Base for behaviors tied to a text input layout's end icon. The constructor caches the layout,
 * its context and its end icon view for subclasses, which implement apply.
 */
package app.core.v100800;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate2 {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton endIconView;
    public final Context context;

    public EndIconDelegate2(TextInputLayout textInputLayout){
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        this.endIconView = textInputLayout.getEndIconView();
    }

    public abstract void apply();

    /**
     * The default accepts every value.
     */
    public boolean isIconEnabled(int i) {
        return true;
    }
}
