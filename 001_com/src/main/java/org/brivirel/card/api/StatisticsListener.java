package org.brivirel.card.api;

import java.util.HashMap;

/** Hears the clicks on card pages, with the text of the view clicked, and the cards' statistics events. */
public interface StatisticsListener {
    void onClickEvent(String appId, String pageName, String text);

    void onStatisticsEvent(String category, String name, HashMap params, String extra);
}
