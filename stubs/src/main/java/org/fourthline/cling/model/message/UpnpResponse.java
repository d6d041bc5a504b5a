// Stand-in for cling (org.fourthline.cling, not served): the status line of a UPnP response (called members only).
package org.fourthline.cling.model.message;

public class UpnpResponse extends UpnpOperation {

    public enum Status {
        OK(200), METHOD_NOT_SUPPORTED(405), INTERNAL_SERVER_ERROR(500);

        private final int statusCode;

        Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    private final int statusCode;

    public UpnpResponse(Status status) {
        this.statusCode = status.getStatusCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** A status of 300 or more is a failure. */
    public boolean isFailed() {
        return statusCode >= 300;
    }
}
