// Stand-in for cling (org.fourthline.cling, not served): a UPnP message, its start line, headers and body (called members only).
package org.fourthline.cling.model.message;

public abstract class UpnpMessage<O extends UpnpOperation> {

    private final O operation;
    private final UpnpHeaders headers;
    private Object body;

    protected UpnpMessage(O operation) {
        this.operation = operation;
        this.headers = new UpnpHeaders();
    }

    protected UpnpMessage(UpnpMessage<O> source) {
        this.operation = source.operation;
        this.headers = new UpnpHeaders(source.headers);
        this.body = source.body;
    }

    public O getOperation() {
        return operation;
    }

    public UpnpHeaders getHeaders() {
        return headers;
    }

    public boolean hasBody() {
        return body != null;
    }
}
