/*
 * Carries a numeric response code with an optional message, which stays null when only the code is
 * given.
 */
package app.core;

public class NetResponse2 {
    public int code;
    public String message;

    public NetResponse2(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NetResponse2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
