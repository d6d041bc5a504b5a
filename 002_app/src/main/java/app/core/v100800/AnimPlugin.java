package app.core.v100800;

/** A plug-in of the animation player, told when the player is released or destroyed. */
public interface AnimPlugin {
    void onRelease();

    void onDestroy();
}
