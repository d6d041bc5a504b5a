package com.heytap.log.uploader;

/**
 * The server's answer to a finished log upload, handed to the upload-result listeners.
 */
public class ResponseWrapper {
}
