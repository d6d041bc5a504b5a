package com.nearme.aidl;

/**
 * A user-center answer to a sign-in or token request: its result code and message, and on success
 * the user's name and auth token.
 */
public class UserEntity {
    public int result;
    public String resultMsg;
    public String username;
    public String authToken;

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthToken() {
        return authToken;
    }
}
