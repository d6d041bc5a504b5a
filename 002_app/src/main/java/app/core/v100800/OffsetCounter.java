/*
 * Holds a list of SVG entries and an offset that grows in steps of 1000; toString prints the
 * entries separated by spaces, followed by the offset in brackets.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Iterator;

public final class OffsetCounter {
    public ArrayList entries = null;
    public int offset = 0;

    private OffsetCounter() {
    }

    public void incrementByThousand() {
        offset += 1000;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // entries starts out null and is iterated here directly, so a list must be assigned before
        // toString is called.
        Iterator localIterator = this.entries.iterator();
        while (localIterator.hasNext()) {
            com.caverock.androidsvg.e entry = (com.caverock.androidsvg.e) localIterator.next();
            stringBuilder.append(entry).append(' ');
        }

        return CommonUtils.appendAndBuild(stringBuilder.append('['), offset, ']');
    }

    /**
     * The int argument is ignored.
     */
    public OffsetCounter(int i) {
        this();
    }
}
