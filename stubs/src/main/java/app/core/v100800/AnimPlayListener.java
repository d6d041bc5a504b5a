// Stand-in for the animation listener of Tencent's VAP animation player (no registry serves it): the callbacks its listeners implement.
package app.core.v100800;

public interface AnimPlayListener {
    void onFailed(int errorType, String message);

    void onComplete();

    boolean onConfigReady(AnimConfig config);

    void onDestroy();

    void onStart();

    void onRender(int frameIndex, AnimConfig config);
}
