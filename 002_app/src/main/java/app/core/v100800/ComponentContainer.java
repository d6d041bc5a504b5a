/*
 * Interface for an object that holds one BaseWidget, read through getComponent and replaced
 * through setComponent.
 */
package app.core.v100800;

public interface ComponentContainer
{
    BaseWidget getComponent();
    
    void setComponent(final BaseWidget component);
}
