/*
 * Accepts every stream by returning true without reading from it, whatever the stream.
 */
package app.core.v100800;

public final class AcceptAllFilter implements StreamFilter {
    @Override // app.core.v100800.StreamFilter
    public final boolean accept(RewindableInputStream rewindableInputStream) {
        return true;
    }
}
