package app.core.v100800;

import java.util.Date;

/**
 * Claims only the exact Date raw type. Subclasses and other types get null, so other factories can
 * handle them.
 */
public final class DateTypeAdapterFactory2 implements TypeAdapterFactoryContract {
    @Override
    public final TypeAdapter2 create(JsonMapper gson, TypeToken2 typeToken) {
        return typeToken.rawType == Date.class ? new DateTypeAdapter2() : null;
    }
}
