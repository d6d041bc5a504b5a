package org.brivirel.card.api;

/** A card shown over an activity, made by CardService.createInset. */
public interface Inset {
}
