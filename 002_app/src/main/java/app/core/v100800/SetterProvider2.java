/*
 * Combines PropertyAccessor and MutableAccessor and adds access to a PropertySetter.
 */
package app.core.v100800;

public interface SetterProvider2 extends PropertyAccessor, MutableAccessor {
    PropertySetter getSetter();
}
