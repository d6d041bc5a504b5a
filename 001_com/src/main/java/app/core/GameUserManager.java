package app.core;

/** The game user's settings that bear on launching games. */
public class GameUserManager {

    /** Games the user may not launch. */
    public static class GameBlockEntry {
        private static final GameBlockEntry sInstance = new GameBlockEntry();

        public static GameBlockEntry getInstance() {
            return sInstance;
        }

        /** The tree holds no rule or list that forbids a game, so none is forbidden. */
        public boolean isForbidden(String pkg) {
            return false;
        }
    }
}
