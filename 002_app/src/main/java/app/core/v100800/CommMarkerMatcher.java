/*
 * Accepts the four values 67, 79, 77 and 77, except that mode 2 accepts any fourth value.
 */
package app.core.v100800;

public final class CommMarkerMatcher implements MarkerMatcher {

    @Override
    public final boolean matches(final int mode, final int first, final int second, final int third, final int fourth) {
        return first == 67 && second == 79 && third == 77 && (fourth == 77 || mode == 2);
    }
}
