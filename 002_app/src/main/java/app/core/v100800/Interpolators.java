/*
 * Holds one shared instance of each easing interpolator as a public constant, so callers pick a
 * curve by field instead of allocating one. The first fourteen are created in field initializers
 * and the rest in the static block; the JVM runs both in source order during class initialization,
 * which happens once under a lock, so any thread reading a field sees the finished instance.
 * Nothing is lazy: touching any field builds all of them.
 */
package app.core.v100800;

public final class Interpolators {
    /**
     * Each constant is one object shared by every caller, so an interpolator class that gained
     * per-call mutable state would let unrelated animations affect each other.
     */
    public static final LinearInterpolator linear = new LinearInterpolator();
    public static final SquareInterpolator square = new SquareInterpolator();
    public static final EaseInQuadInterpolator easeInQuad = new EaseInQuadInterpolator();
    public static final EaseOutQuadInterpolator easeOutQuad = new EaseOutQuadInterpolator();
    public static final EaseInCubicInterpolator easeInCubic = new EaseInCubicInterpolator();
    public static final EaseOutCubicInterpolator easeOutCubic = new EaseOutCubicInterpolator();
    public static final EaseInOutCubicInterpolator easeInOutCubic = new EaseInOutCubicInterpolator();
    public static final EaseOutBounceInterpolator easeOutBounce = new EaseOutBounceInterpolator();
    public static final EaseInBounceInterpolator easeInBounce = new EaseInBounceInterpolator();
    public static final EaseInOutInterpolator2 easeInOut = new EaseInOutInterpolator2();
    public static final EaseInOutQuadInterpolator easeInOutQuad = new EaseInOutQuadInterpolator();
    public static final EaseInQuartInterpolator easeInQuart = new EaseInQuartInterpolator();
    public static final EaseOutQuartInterpolator easeOutQuart = new EaseOutQuartInterpolator();
    public static final EaseInOutQuartInterpolator easeInOutQuart = new EaseInOutQuartInterpolator();
    /**
     * These blank finals get their values in the static block below; the compiler requires each to
     * be assigned exactly once before initialization ends.
     */
    public static final CosineInterpolator cosine;
    public static final ExpoEaseOutInterpolator expoEaseOut;
    public static final ExpoEaseInInterpolator expoEaseIn;
    public static final ExpoEaseInOutInterpolator expoEaseInOut;
    public static final BackEaseOutInterpolator backEaseOut;
    public static final CircularEaseOutInterpolator circularEaseOut;
    public static final CircularEaseInInterpolator circularEaseIn;
    public static final CircularEaseInOutInterpolator circularEaseInOut;
    public static final EaseInBackInterpolator easeInBack;
    public static final ElasticOutInterpolator elasticOut;
    public static final ElasticInInterpolator elasticIn;
    public static final ElasticInOutInterpolator elasticInOut;
    public static final EaseInOutBackInterpolator easeInOutBack;
    public static final OvershootInterpolator overshoot;
    public static final AnticipateInterpolator anticipate;
    public static final MirroredInterpolator mirrored;

    static {
        new SineEaseOutInterpolator();
        // Adding a constant means declaring it above and assigning it here once; a missing or
        // second assignment fails compilation.
        cosine = new CosineInterpolator();
        expoEaseOut = new ExpoEaseOutInterpolator();
        expoEaseIn = new ExpoEaseInInterpolator();
        expoEaseInOut = new ExpoEaseInOutInterpolator();
        backEaseOut = new BackEaseOutInterpolator();
        circularEaseOut = new CircularEaseOutInterpolator();
        circularEaseIn = new CircularEaseInInterpolator();
        circularEaseInOut = new CircularEaseInOutInterpolator();
        easeInBack = new EaseInBackInterpolator();
        elasticOut = new ElasticOutInterpolator();
        elasticIn = new ElasticInInterpolator();
        elasticInOut = new ElasticInOutInterpolator();
        easeInOutBack = new EaseInOutBackInterpolator();
        overshoot = new OvershootInterpolator();
        anticipate = new AnticipateInterpolator();
        mirrored = new MirroredInterpolator();
    }
}
