/*
 * View factory that ignores the component name and parent and always returns a new centered
 * TextView showing the no_canvas string; destroyView has nothing to release.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.brivirel.component.Component;
import org.brivirel.widgets.R;

public class PlaceholderViewCreator implements CanvasViewFactory {

    @Override
    public void destroyView(View view) {
        // do nothing.
    }

    @Override
    public View createView(Context context, String component, Component parent) {
        TextView textView = new TextView(context);
        textView.setText(R.string.no_canvas);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
