package app.core.v100800;

/** How a card's router call ended: code 0 for success, else the failure's code, with a message. */
public final class PromptResult {
    public final int code;
    public final String message;

    public PromptResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
