package app.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.reflect.jvm.internal.calls.AnnotationConstructorCallerKt;

/**
 * Every proxied call goes to AnnotationConstructorCallerKt.c, together with the stored annotation
 * class, values map, two Lazy instances and methods list.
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
        // objArr is null when the invoked method takes no arguments.
        return AnnotationConstructorCallerKt.c(this.annotationClass, this.values, this.firstLazy, this.secondLazy, this.methods, obj, method, objArr);
    }
}
