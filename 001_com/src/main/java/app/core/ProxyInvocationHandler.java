/*
 * Answers every method call on an annotation proxy by matching the method name. annotationType,
 * toString and hashCode come from stored fields, equals compares against another annotation member
 * by member, and any other name is looked up in values. The values map is keyed by member name and
 * also supplies this side of each equals comparison.
 */
package app.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

/**
 * Answers the calls on an annotation proxy from the stored annotation class, values map, the lazy
 * toString (first) and hashCode (second) and the annotation's methods.
 */
public class ProxyInvocationHandler implements InvocationHandler {
    public final Class annotationClass;
    public final Map values;
    public final Lazy firstLazy;
    public final Lazy secondLazy;
    public final List methods;

    public ProxyInvocationHandler(Class annotationClass, Map values, Lazy firstLazy, Lazy secondLazy, List methods) {
        this.annotationClass = annotationClass;
        this.values = values;
        this.firstLazy = firstLazy;
        this.secondLazy = secondLazy;
        this.methods = methods;
    }

    @Override
    public Object invoke(Object obj, Method method, Object[] objArr) {
        String name = method.getName();
        // Matching is by name only, so these names are checked before values and win over any map
        // entry with the same key.
        if (name.equals("annotationType")) {
            return this.annotationClass;
        }
        if (name.equals("toString")) {
            return this.firstLazy.getValue();
        }
        if (name.equals("hashCode")) {
            return this.secondLazy.getValue();
        }
        // equals is handled only with exactly one argument; other forms fall through to the values
        // lookup.
        if (name.equals("equals") && objArr != null && objArr.length == 1) {
            return equalsOther(objArr[0]);
        }
        if (this.values.containsKey(name)) {
            return this.values.get(name);
        }
        // Names with no entry in values end here.
        throw new KotlinReflectionInternalError("Method is not supported: " + method + " (args: " + Arrays.toString(objArr == null ? new Object[0] : objArr) + ")");
    }

    private boolean equalsOther(Object other) {
        // Annotation types are compared by identity, and a null or non-annotation argument is
        // unequal.
        if (!(other instanceof java.lang.annotation.Annotation) || ((java.lang.annotation.Annotation) other).annotationType() != this.annotationClass) {
            return false;
        }
        for (Object m : this.methods) {
            Method method = (Method) m;
            Object theirs;
            try {
                // Reads the other annotation's member reflectively; a reflection failure becomes
                // KotlinReflectionInternalError rather than a false result.
                theirs = method.invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new KotlinReflectionInternalError(e.toString());
            }
            // deepEquals compares primitive and object arrays by content
            if (!Arrays.deepEquals(new Object[]{this.values.get(method.getName())}, new Object[]{theirs})) {
                return false;
            }
        }
        return true;
    }
}
