package app.core.v100800;

/** The card environment the card views share: the device's folding mode, set by each new view (as the other CardView version keeps it). */
public final class CardEnvHolder {
    public static final State env = new State();

    private CardEnvHolder() {
    }

    public static final class State {
        public int value;
    }
}
