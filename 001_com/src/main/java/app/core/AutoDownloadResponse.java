package app.core;

/** What an auto-download request answered: whether it was taken, and the message shown otherwise. */
public class AutoDownloadResponse {
    public final boolean success;
    public final String messageValue;

    public AutoDownloadResponse(boolean success, String messageValue) {
        this.success = success;
        this.messageValue = messageValue;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessageValue() {
        return messageValue;
    }

    @Override
    public String toString() {
        return "AutoDownloadResponse{success=" + success + ", message=" + messageValue + "}";
    }
}
