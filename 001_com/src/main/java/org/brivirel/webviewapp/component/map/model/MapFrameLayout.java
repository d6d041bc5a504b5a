package org.brivirel.webviewapp.component.map.model;

import android.content.Context;
import android.widget.FrameLayout;

import org.brivirel.webviewapp.component.map.Map;

/**
 * The view of a map component: it holds the map's own view, or stays empty when no map provider
 * is installed.
 */
public class MapFrameLayout extends FrameLayout {
    public Map component;
    public StatusListener statusListener;

    public MapFrameLayout(Context context) {
        super(context);
    }

    public static MapFrameLayout create(Map component, Context context) {
        MapFrameLayout layout = new MapFrameLayout(context);
        layout.setComponent(component);
        return layout;
    }

    public void setComponent(Map component) {
        this.component = component;
    }

    public void setMapFrameLayoutStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /** The map that fills this layout. */
    public interface StatusListener {
    }
}
