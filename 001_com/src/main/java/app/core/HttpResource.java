/*
 * Stores a resource descriptor that starts as "*" and can only be replaced with a non-null string.
 */
package app.core;

public class HttpResource extends HttpMessageImpl implements StringDeliverer {
    public String resourceDescriptor = "*";

    public HttpResource() {
    }

    @Override
    public String getResourceDescriptor() {
        return this.resourceDescriptor;
    }

    @Override
    public void deliver(String resourceDescriptor) throws IllegalArgumentException {
        if (resourceDescriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            this.resourceDescriptor = resourceDescriptor;
        }
    }
}
