package app.core.v100800;

import android.content.Context;
import android.widget.TextView;

/** A node name under a SegmentedProgressView track: a one-line marquee label; isLast marks the label of the last node. */
public final class SegmentLabel extends TextView {
    public Object payload;
    public boolean isLast;

    public SegmentLabel(Context context) {
        super(context);
    }
}
