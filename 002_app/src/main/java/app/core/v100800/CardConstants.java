package app.core.v100800;

public final class CardConstants {
    // The argument is unused; this only delegates to the private constructor.
    public CardConstants(int marker) {
        this();
    }

    private CardConstants() {
    }
}
