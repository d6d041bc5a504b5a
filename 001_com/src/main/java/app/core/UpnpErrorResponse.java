package app.core;

import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.StreamResponseMessage;

/**
 * Error response wrapper on top of the cling message type.
 */
public class UpnpErrorResponse extends StreamResponseMessage implements BaseExtension {

    /**
     * Copy constructor.
     *
     * @param source The source message.
     */
    public UpnpErrorResponse(StreamResponseMessage source) {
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
     * Retryable only when the response failed and the status is not METHOD_NOT_SUPPORTED, and not when
     * the status is INTERNAL_SERVER_ERROR while it has a body.
     */
    @SuppressWarnings("ConstantConditions")
    public boolean isRetryable() {
        int httpStatusCode = getOperation().getStatusCode();
        return (
                getOperation().isFailed() &&
                        httpStatusCode != UpnpResponse.Status.METHOD_NOT_SUPPORTED.getStatusCode() &&
                        !(httpStatusCode == UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode() && hasBody())
        );
    }

    /**
     * True only when it has a body and the status equals INTERNAL_SERVER_ERROR. This is the same case
     * that isRetryable excludes.
     */
    public boolean isInternalError() {
        return hasBody() && getOperation().getStatusCode() == UpnpResponse.Status.INTERNAL_SERVER_ERROR.getStatusCode();
    }

    public UpnpErrorResponse(UpnpResponse response) {
        super(response);
    }

}
