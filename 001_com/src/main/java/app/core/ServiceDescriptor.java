/*
 * Gives a service name and maps an integer id to a class name.
 */
package app.core;

public interface ServiceDescriptor {
    public String getServiceName();
    public String getClassName(int id);
}
