package app.core;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Writes an enum either by its name alone or as a class plus "value" object; only the second form
 * can be read back.
 */
public class EnumSerializer implements Serialization.Converter {
    public static final Logger3 LOG = LoggerFactory.getLogger(EnumSerializer.class);
    public boolean useValueObject;
    public Method valueOfMethod;

    public EnumSerializer() {
        this(false);
    }

    public EnumSerializer(boolean useValueObject) {
        try {
            // Enum.valueOf is resolved reflectively once; failure here makes construction itself
            // throw.
            this.valueOfMethod = ClassUtils.loadClass(getClass(), "java.lang.Enum").getMethod("valueOf", Class.class, String.class);
        } catch (Exception e) {
            throw new RuntimeException("!Enums", e);
        }
        this.useValueObject = useValueObject;
    }

    @Override // app.core.Serialization.Converter
    public void toJson(Object obj, Serialization.JsonWriter jsonWriter) {
        if (this.useValueObject) {
            // The class is recorded so fromJson can find which enum to rebuild.
            jsonWriter.addClass(obj.getClass());
            jsonWriter.addField("value", ((Enum) obj).name());
            return;
        }
        jsonWriter.add(((Enum) obj).name());
    }

    @Override // app.core.Serialization.Converter
    public Object fromJson(Map map) {
        if (this.useValueObject) {
            try {
                // An unknown class or constant name is logged and gives null rather than an
                // exception.
                return this.valueOfMethod.invoke(null, ClassUtils.loadClass(getClass(), (String) map.get("class")), map.get("value"));
            } catch (Exception e) {
                LOG.e(e);
                return null;
            }
        }
        // A plain name carries no enum type, so it cannot be decoded.
        throw new UnsupportedOperationException();
    }
}
