/*
 * Records a start point and a direction sum built from unit vectors; advance and merge add to that
 * sum. When an added vector exactly cancels the current one, the tracker turns 90 degrees and sets
 * closed.
 */
package app.core.v100800;

public final class PathTracker {
    public final float startX;
    public final float startY;
    public float tangentX = 0.0f;
    public float tangentY = 0.0f;
    public boolean closed = false;

    public PathTracker(float startX, float startY, float dx, float dy) {
        this.startX = startX;
        this.startY = startY;
        // A zero-length direction leaves the tangent at (0, 0).
        double sqrt = Math.sqrt((dy * dy) + (dx * dx));
        if (sqrt != 0.0d) {
            this.tangentX = (float) (dx / sqrt);
            this.tangentY = (float) (dy / sqrt);
        }
    }

    public final void advance(float x, float y) {
        float dx = x - this.startX;
        float dy = y - this.startY;
        // Normalizes the offset from the start point; a point equal to the start adds (0, 0).
        double sqrt = Math.sqrt((dy * dy) + (dx * dx));
        if (sqrt != 0.0d) {
            dx = (float) (dx / sqrt);
            dy = (float) (dy / sqrt);
        }
        float currentX = this.tangentX;
        // Opposite directions cancel out, so turn by 90 degrees instead.
        if (dx == (-currentX) && dy == (-this.tangentY)) {
            this.closed = true;
            this.tangentX = -dy;
            this.tangentY = dx;
            return;
        }
        // The sum is not renormalized, so (1, 0) plus (0, 1) gives (1, 1).
        this.tangentX = currentX + dx;
        this.tangentY += dy;
    }

    public final void merge(PathTracker pathTracker) {
        float otherX = pathTracker.tangentX;
        float currentX = this.tangentX;
        // Same opposite-vector rule as advance, applied to the other tracker's tangent.
        if (otherX == (-currentX)) {
            float otherY = pathTracker.tangentY;
            if (otherY == (-this.tangentY)) {
                this.closed = true;
                this.tangentX = -otherY;
                this.tangentY = pathTracker.tangentX;
                return;
            }
        }
        this.tangentX = currentX + otherX;
        this.tangentY += pathTracker.tangentY;
    }

    @Override
    public final String toString() {
        return "(" + this.startX + "," + this.startY + " " + this.tangentX + "," + this.tangentY + ")";
    }
}
