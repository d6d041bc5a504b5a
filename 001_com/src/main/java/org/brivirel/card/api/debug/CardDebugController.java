package org.brivirel.card.api.debug;

/** Controls the debugging of the cards the engine shows. */
public interface CardDebugController {
}
