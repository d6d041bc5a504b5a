/*
 * String constants for a data-transfer dispatcher: its authority string, action names for
 * registering a transfer, finding one and taking a remote snapshot, extra keys for a transfer's
 * key and value, and two result names.
 */
package app.core;

/**
 * Constants about epona data transfer.
 */
public class EponaConstants {

    public static final String DISPATCHER_AUTHORITY = "com.heytap.appplatform.dispatcher";

    public static final String ACTION_REGISTER_TRANSFER = "com.heytap.epona.Dispatcher.REGISTER_TRANSFER";
    public static final String ACTION_FIND_TRANSFER = "com.heytap.epona.Dispatcher.FIND_TRANSFER";
    public static final String ACTION_REMOTE_SNAPSHOT = "com.heytap.epona.Dispatcher.REMOTE_SNAPSHOT";

    public static final String EXTRA_TRANSFER_KEY = "com.heytap.epona.Dispatcher.TRANSFER_KEY";
    public static final String EXTRA_TRANSFER_VALUE = "com.heytap.epona.Dispatcher.TRANSFER_VALUE";

    public static final String REGISTER_TRANSFER_RESULT = "REGISTER_TRANSFER_RESULT";
    public static final String REMOTE_SNAPSHOT_NAME = "REMOTE_SNAPSHOT";
}
