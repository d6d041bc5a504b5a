package com.nearme.instant.xcard;

/**
 * The status of one card, as the card status query reads it from the platform: the card's uri and
 * its status code.
 */
public class CardStatus {
    private String uri;
    private int status;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
