/*
 * View filter that uses its delegate when one is set and otherwise asks TouchUtils, passing the
 * touch start point. allowFling, true by default, is passed only to the displayability check.
 */
package app.core;

import android.graphics.PointF;
import android.view.View;

@SuppressWarnings("unused")
public class ViewTouchFilter implements ViewFilter {
    public PointF startPoint;
    public boolean allowFling = true;

    public ViewFilter delegate;

    @Override
    public boolean isDisplayable(View view) {
        return delegate != null ? delegate.isDisplayable(view) : TouchUtils.isDisplayable(view,startPoint,allowFling);
    }

    @Override
    public boolean isInteractive(View view) {
        return delegate != null ? delegate.isInteractive(view) : TouchUtils.isInteractive(view,startPoint);
    }
}
