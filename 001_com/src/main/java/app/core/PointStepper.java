/*
 * Moves an integer position from a start point toward an end point on each animation tick and
 * reports every intermediate position to a listener. updateSteps sizes the next step from the real
 * time since the previous tick. stepToward advances one axis and clamps it at the target. onUpdate
 * combines the two and, once both axes arrive, stops the run through the AnimationBase flags.
 * Points passed to the listener are built with Y first, then X.
 */
package app.core;

public class PointStepper extends AnimationBase {
    public int stepX;
    public int stepY;
    public int stallCount;
    public GeoPoint5 startPoint;
    public GeoPoint5 endPoint;
    public int currentX;
    public int currentY;
    public PositionListener2 listener;
    public int deltaX;
    public int deltaY;
    public long lastTimeMillis;
    public int duration;

    /**
     * Start coordinates are truncated to int. deltaX and deltaY hold the absolute distance on each
     * axis, and the clock baseline for updateSteps is taken at construction.
     */
    public PointStepper(int duration, int interpolation, GeoPoint5 start, GeoPoint5 end, int extra, PositionListener2 listener) {
        super(duration, interpolation);
        this.startPoint = start;
        this.endPoint = end;
        this.currentX = (int)start.getX();
        this.currentY = (int)startPoint.getY();
        this.listener = listener;
        this.deltaX = (int)Math.abs(end.getX() - startPoint.getX());
        this.deltaY = (int)Math.abs(end.getY() - startPoint.getY());
        this.lastTimeMillis = System.currentTimeMillis();
        this.duration = duration;
    }

    // Moves current toward target by step, snapping to target once it would reach or pass it.
    public final int stepToward(int current, int target, int step) {
        // When current equals target, the decreasing branch runs, and it returns target at once
        // for any non-negative step.
        if (target > current) {
            current += step;
            if (current >= target) {
                stallCount = 0;
                return target;
            }
            return current;
        }

        current -= step;
        if (current <= target) {
            stallCount = 0;
            return target;
        }
        return current;
    }

    @Override
    public void onUpdate() {
        updateSteps(duration);
        int targetX = (int)endPoint.getX();
        int targetY = (int)endPoint.getY();

        // If the base class reports the run as stopped, the position jumps straight to the end
        // point and is reported one more time.
        if (!isRunning()) {
            currentX = targetX;
            currentY = targetY;
            listener.onPositionChanged(new GeoPoint5(currentY, currentX, false));
            return;
        }
        stallCount++;
        currentX = stepToward(currentX, targetX, stepX);
        currentY = stepToward(currentY, targetY, stepY);
        listener.onPositionChanged(new GeoPoint5(currentY, currentX, false));
        // The run is stopped and the scheduler dispatched only after both axes have reached their
        // targets.
        if (currentX == targetX && currentY == targetY) {
            setRunning(false);
            setLooping(true);
            clearRunning();
        }
    }

    /**
     * Both end and repeat report completion to the listener, and each then notifies a different
     * registry.
     */
    @Override
    public void onEnd() {
        listener.onFinished();
        CallbackRegistry.getInstance().dispatch();
    }

    @Override
    public void onRepeat() {
        listener.onFinished();
        ListenerRegistry.getInstance().notifyListeners();
    }

    public void clearRunning() {
        TaskScheduler.getInstance().dispatch();
    }

    // Scales the per-tick step sizes by the time elapsed since the previous tick.
    public final void updateSteps(int duration) {
        long now = System.currentTimeMillis();
        int elapsed = (int)(now - lastTimeMillis);
        lastTimeMillis = now;
        // Example: deltaX 100, duration 500 and 16 ms elapsed give a factor of 0.032 and 3.2,
        // which ceil rounds up to a step of 4. Rounding up keeps a moving axis advancing by at
        // least one unit whenever time has passed.
        float factor = (float)elapsed / (float)duration;
        stepX = (int)Math.ceil(deltaX * factor);
        stepY = (int)Math.ceil(deltaY * factor);
    }
}
