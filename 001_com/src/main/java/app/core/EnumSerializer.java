/*
 * Converts enums for Jetty's JSON either as a bare name string or as an object holding the enum
 * class and name. Only the object form can be read back by fromJSON.
 */
package app.core;

import org.eclipse.jetty.util.Loader;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

import java.lang.reflect.Method;
import java.util.Map;

public class EnumSerializer implements JSON.Convertor {
    public static final Logger LOG = Log.getLogger(EnumSerializer.class);
    public boolean useValueObject;
    public Method valueOfMethod;

    public EnumSerializer() {
        this(false);
    }

    public EnumSerializer(boolean useValueObject) {
        try {
            // Enum.valueOf(Class, String) is looked up once by reflection, and a failed lookup
            // makes construction throw.
            this.valueOfMethod = Loader.loadClass(getClass(), "java.lang.Enum").getMethod("valueOf", Class.class, String.class);
        } catch (Exception e) {
            throw new RuntimeException("!Enums", e);
        }
        this.useValueObject = useValueObject;
    }

    @Override
    public void toJSON(Object obj, JSON.Output jsonWriter) {
        if (this.useValueObject) {
            // The class is recorded so fromJSON can find which enum to rebuild.
            jsonWriter.addClass(obj.getClass());
            jsonWriter.add("value", ((Enum) obj).name());
            return;
        }
        jsonWriter.add(((Enum) obj).name());
    }

    @Override
    public Object fromJSON(Map map) {
        if (this.useValueObject) {
            try {
                // valueOf is static, so the receiver is null. An unknown class or a name with no
                // matching constant is logged and gives null instead of an exception.
                return this.valueOfMethod.invoke(null, Loader.loadClass(getClass(), (String) map.get("class")), map.get("value"));
            } catch (Exception e) {
                LOG.warn(e);
                return null;
            }
        }
        // A bare name carries no class, so there is nothing to rebuild the enum from.
        throw new UnsupportedOperationException();
    }
}
