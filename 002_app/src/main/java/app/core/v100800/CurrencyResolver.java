/*
 * Reads the next JSON string as an ISO 4217 code and returns the matching Currency.
 */
package app.core.v100800;

import java.util.Currency;

public final class CurrencyResolver extends TypeAdapter2 {
    @Override
    public final Object resolve(JsonReader jsonReader) {
        String code = jsonReader.nextString();
        // Currency.getInstance throws IllegalArgumentException for an unknown code.
        return Currency.getInstance(code);
    }
}
