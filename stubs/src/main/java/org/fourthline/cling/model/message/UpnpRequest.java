// Stand-in for cling (org.fourthline.cling, not served): the request line of a UPnP message (called members only).
package org.fourthline.cling.model.message;

public class UpnpRequest extends UpnpOperation {

    public enum Method {
        MSEARCH("M-SEARCH");

        private final String httpName;

        Method(String httpName) {
            this.httpName = httpName;
        }
    }

    private final Method method;

    public UpnpRequest(Method method) {
        this.method = method;
    }
}
