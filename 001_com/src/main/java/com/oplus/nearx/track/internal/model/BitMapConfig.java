/*
 * Mutable holder for four boolean send flags. The no-arg constructor leaves all four false and the
 * four-argument one sets each. Only sendToDcc and sendToAI have setters, so the two new flags can
 * only be set through the constructor. toString prints all four.
 */
package com.oplus.nearx.track.internal.model;

public class BitMapConfig {
    private boolean sendToDcc;
    private boolean sendToAI;
    private boolean newSendToDcc;
    private boolean newSendToAI;

    public BitMapConfig() {
    }

    public BitMapConfig(boolean sendToDcc, boolean sendToAI, boolean newSendToDcc, boolean newSendToAI) {
        this.sendToDcc = sendToDcc;
        this.sendToAI = sendToAI;
        this.newSendToDcc = newSendToDcc;
        this.newSendToAI = newSendToAI;
    }

    @Override
    public String toString() {
        // Prints every flag by name, so a logged instance shows the whole configuration.
        return "BitMapConfig{" +
                "sendToDcc=" + sendToDcc +
                ", sendToAI=" + sendToAI +
                ", newSendToDcc=" + newSendToDcc +
                ", newSendToAI=" + newSendToAI +
                '}';
    }

    public boolean isNewSendToAI() {
        return newSendToAI;
    }

    public boolean isNewSendToDcc() {
        return newSendToDcc;
    }

    public boolean isSendToAI() {
        return sendToAI;
    }

    public boolean isSendToDcc() {
        return sendToDcc;
    }

    public void setSendToAI(boolean sendToAI) {
        this.sendToAI = sendToAI;
    }

    public void setSendToDcc(boolean sendToDcc) {
        this.sendToDcc = sendToDcc;
    }
}
