package org.brivirel.card.api;

/** The host's settings for the card engine, handed in by CardService.setConfig. */
public class CardConfig {
}
