package app.core;

import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.c;

/**
 * Error response wrapper on top of the cling message type.
 */
public class UpnpErrorResponse extends c implements BaseExtension {

    /**
     * Copy constructor.
     *
     * @param source The source message.
     */
    public UpnpErrorResponse(c source) {
        // Builds this wrapper from an existing message, passing it straight to the superclass
        // constructor.
        super(source);
    }

    /**
     * @return Always <code>null</code>.
     */
    @Override
    public String getNamespace() {
        // Callers must handle null.
        return null;
    }

    /**
     * Retryable only when k().f() holds and the status is not METHOD_NOT_SUPPORTED, and not when
     * the status is INTERNAL_SERVER_ERROR while n() is true.
     */
    @SuppressWarnings("ConstantConditions")
    public boolean isRetryable() {
        int httpStatusCode = k().d();
        return (
                k().f() &&
                        httpStatusCode != UpnpResponse.Status.METHOD_NOT_SUPPORTED.getStatusCode() &&
                        !(httpStatusCode == UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode() && n())
        );
    }

    /**
     * True only when n() holds and the status equals INTERNAL_SERVER_ERROR. This is the same case
     * that isRetryable excludes.
     */
    public boolean isInternalError() {
        return n() && k().d() == UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode();
    }

    public UpnpErrorResponse(UpnpResponse response) {
        super(response);
    }

}
