package org.brivirel.card.api;

/** Handed to the card engine by the host; the engine's side decides what it hears. */
public interface NotifyCallbackListener {
}
