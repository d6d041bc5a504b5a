/*
 * Stand-in for the sign-in service's phone number answer (app.core.base.PhoneNumberResult): code, message and the
 * (encrypted) number of a successful answer.
 */
package app.core.base;

public class PhoneNumberResult {
    private final int code;
    private final String message;
    private final String data;

    public PhoneNumberResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return data != null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
