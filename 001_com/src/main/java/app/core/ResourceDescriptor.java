/*
 * Extends ContentStore with one accessor that returns a resource descriptor string.
 */
package app.core;

public interface ResourceDescriptor extends ContentStore {
    String getResourceDescriptor();
}
