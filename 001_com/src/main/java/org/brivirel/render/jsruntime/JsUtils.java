package org.brivirel.render.jsruntime;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;

/**
 * Helpers for exposing Java objects to a JS engine.
 */
public class JsUtils {

    /**
     * Registers every public instance method the object's class and its superclasses declare (up
     * to JSObject or Object, whose own methods stay hidden) as a global JS function of its name.
     */
    public static void registerAllPublicMethodsToRoot(JSEngine engine, Object javaObj) {
        if (engine == null || javaObj == null) {
            return;
        }
        for (Class<?> klass = javaObj.getClass(); klass != null && klass != JSObject.class && klass != Object.class;
                klass = klass.getSuperclass()) {
            for (Method method : klass.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                    engine.registerJavaMethod(javaObj, method);
                }
            }
        }
    }
}
