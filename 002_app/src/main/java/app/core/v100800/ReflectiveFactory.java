package app.core.v100800;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveFactory extends VersionInfo {
    public final int index;
    public final Method method;

    public ReflectiveFactory(Method method2, int i) {
        this.method = method2;
        this.index = i;
    }

    public final Object resolve(Class cls) throws IllegalAccessException, InvocationTargetException {
        VersionInfo.assertInstantiable(cls);
        // The null receiver requires a static method that takes a Class and an int. Errors thrown
        // inside it arrive wrapped in InvocationTargetException.
        return this.method.invoke((Object) null, new Object[]{cls, Integer.valueOf(this.index)});
    }
}
