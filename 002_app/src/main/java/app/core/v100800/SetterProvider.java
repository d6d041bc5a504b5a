/*
 * Combines the property accessor and constant property contracts with access to a setter.
 */
package app.core.v100800;

public interface SetterProvider extends PropertyAccessor, ConstProperty {

    PropertySetter getSetter();
}
