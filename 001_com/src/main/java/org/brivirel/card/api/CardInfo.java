package org.brivirel.card.api;

/** What the card engine tells its host about one card of a package. */
public interface CardInfo {
}
