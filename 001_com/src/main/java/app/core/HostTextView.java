package app.core;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import org.brivirel.component.Component;
import org.brivirel.component.view.ComponentHost;

/**
 * The text view that draws a text button widget (org.brivirel.widgets.input.Button) and knows it.
 */
public class HostTextView extends AppCompatTextView implements ComponentHost {
    private Component mComponent;

    public HostTextView(Context context) {
        super(context);
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public void setComponent(Component component) {
        mComponent = component;
    }
}
