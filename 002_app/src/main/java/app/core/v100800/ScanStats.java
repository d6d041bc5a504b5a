/*
 * A ResultRecord that also carries start, end and timeout times in milliseconds.
 */
package app.core.v100800;

public final class ScanStats extends ResultRecord {
    public long startMillis;
    public long endMillis;
    public long timeoutMillis;

    public ScanStats(ResultInfo resultInfo, ParserMarker parserMarker) {
        super(resultInfo, parserMarker);
    }
}
