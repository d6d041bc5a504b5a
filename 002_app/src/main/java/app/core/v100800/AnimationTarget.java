package app.core.v100800;

/** An image whose animation a card's animation registry keeps by key. */
public interface AnimationTarget {
}
