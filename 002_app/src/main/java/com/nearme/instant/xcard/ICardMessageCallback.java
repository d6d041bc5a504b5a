/*
 * Receives memory information reported for a card, given with its name.
 */
package com.nearme.instant.xcard;

public interface ICardMessageCallback {

    void cardMemoryInfo(String cardName, String memoryInfo);
}
