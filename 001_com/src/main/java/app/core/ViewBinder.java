package app.core;

/**
 * The credentials a cloud-storage request is signed with (BasicCredentials holds them; the request builders
 * OptionsBuilder and RequestBuilder keep the ones they are given): an access key id and a secret key.
 */
public interface ViewBinder {
    String getAccessKeyId();

    String getSecretKey();
}
