package app.core;

/**
 * Asked first when the back key reaches a game activity; returning true consumes the press.
 */
public interface GameBackListener {

    boolean onBackPress();
}
