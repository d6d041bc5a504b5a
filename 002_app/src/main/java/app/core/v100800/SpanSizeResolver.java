/*
 * GridLayoutManager span lookup that reads each item's column span from its component, or else
 * from the "normal" value of its columnSpan style, defaulting to 1. A span wider than the host's
 * column count is reported to the host's error handler, or logged when there is none, and replaced
 * by 1.
 */
package app.core.v100800;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeResolver  extends GridLayoutManager.SpanSizeLookup {
    public final GridHost host;

    public SpanSizeResolver(GridHost host) {
        this.host = host;
    }

    @Override
    public final int getSpanSize(int position) {
        int itemCount = this.host.adapter.getItemCount();
        // Positions outside the adapter's range get one span instead of failing.
        if (position < 0 || position >= itemCount) return 1;

        ItemHolder item = this.host.adapter.getItem(position);
        if (item == null) return 1;

        int rawSpan;
        BaseWidget cardComponent = item.component;
        if (cardComponent != null) {
            rawSpan = cardComponent.getIntProperty(1, "columnSpan");
        } else {
            StyleValue styleValue = (StyleValue)item.styles.get("columnSpan");
            if (styleValue == null) {
                rawSpan = 1;
            } else {
                rawSpan = ConfigUtils2.getConfigValue(null, styleValue.values.get("normal"), 1);
            }
        }

        // Example: with spanCount 2, a request for 3 spans is reported and laid out as 1, while a
        // request for exactly 2 is kept.
        if (rawSpan > this.host.spanCount) {
            String msg = DebugLogger.format(CallbackResponses.newBuilderWithCounts("list-item at position ", position, " requires ", rawSpan, " spans but list has only "), this.host.spanCount, " columns.");
            ComponentCallback2 debugger = this.host.errorHandler;
            if (debugger != null) {
                IllegalArgumentException e = new IllegalArgumentException(msg);
                ((ComponentRegistry)debugger).reportError(e);
            } else {
                CallbackResponses.logError("getSpanSize: ", msg, "List");
            }

            return 1;
        }
        return rawSpan;
        }

    }
