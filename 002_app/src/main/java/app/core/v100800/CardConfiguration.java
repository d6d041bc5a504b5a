package app.core.v100800;

/** A card's configuration as its placeholders see it: the ui mode (night bits 16 day, 32 night). */
public class CardConfiguration {
    public int uiMode;

    public CardConfiguration copy() {
        CardConfiguration copy = new CardConfiguration();
        copy.uiMode = uiMode;
        return copy;
    }
}
