package app.core;

/**
 * A message to the so library install service, told apart by its id (1: start install).
 */
public class LibraryMessage {
    public int messageId;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
