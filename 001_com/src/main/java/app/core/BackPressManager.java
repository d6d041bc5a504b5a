package app.core;

/**
 * The quick game's back-press mode, as the game sets it through its back_press_change call
 * (InnerMethodProcessor); 0 until a game sets one.
 */
public final class BackPressManager {

    private static final BackPressManager INSTANCE = new BackPressManager();

    private volatile int backPressMode;

    public static BackPressManager getInstance() {
        return INSTANCE;
    }

    public void setBackPressMode(int backPressMode) {
        this.backPressMode = backPressMode;
    }
}
