package app.core.v100800;

/** The type by which a card's host holds its card view (CardView); the callers use no member of it. */
public interface CardHostCallback {
}
