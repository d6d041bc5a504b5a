package app.core.v100800;

import android.content.Context;

import org.brivirel.widgets.view.image.FlexImageView;

/**
 * A component's image view that loads its source uri (the tree's FlexImageView) and tells its
 * listener the loaded size.
 */
public class RemoteImageView extends FlexImageView implements ComponentHost2 {
    public BaseWidget component;

    public RemoteImageView(Context context) {
        super(context);
    }

    @Override
    public BaseWidget getComponent() {
        return component;
    }

    @Override
    public void setComponent(BaseWidget component) {
        this.component = component;
    }
}
