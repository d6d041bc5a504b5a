package app.core.v100800;

/** A card placeholder shown while the card loads. */
public interface LoadablePlaceHolder {
}
