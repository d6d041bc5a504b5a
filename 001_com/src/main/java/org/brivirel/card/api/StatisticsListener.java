package org.brivirel.card.api;

/** Hears the clicks on card pages, with the text of the view clicked. */
public interface StatisticsListener {
    void onClickEvent(String appId, String pageName, String text);
}
