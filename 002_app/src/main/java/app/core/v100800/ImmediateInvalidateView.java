package app.core.v100800;

/** A view inside a card whose redraws always go through at once, even while the card defers its own (CardView.onDescendantInvalidated). */
public interface ImmediateInvalidateView {
}
