package org.brivirel.render;

/** An {@link Exception} indicating that there was an error with page. */
public class PageException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public PageException(String detailMessage) {
        super(detailMessage);
    }
}
