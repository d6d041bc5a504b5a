package org.brivirel.component.view;

import android.content.Context;

/**
 * Stands in for the absent card engine's scroll view (its scroll component's view is not in the
 * tree): the platform's scroll view.
 */
public class ScrollView extends android.widget.ScrollView {
    public ScrollView(Context context) {
        super(context);
    }
}
