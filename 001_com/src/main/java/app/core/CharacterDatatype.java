package app.core;

import org.fourthline.cling.model.types.InvalidValueException;
import org.fourthline.cling.model.types.AbstractDatatype;

public class CharacterDatatype extends AbstractDatatype<Character> {
    // Handles both the primitive char and Character
    @Override
    public boolean isHandlingJavaType(Class cls) {
        return cls == Character.TYPE || Character.class.isAssignableFrom(cls);
    }

    // Empty text maps to null, otherwise the first character is taken
    @Override
    public Character valueOf(String value) throws InvalidValueException {
        // Null text throws NullPointerException rather than InvalidValueException; "ab" yields 'a'
        // without an error.
        return value.equals("") ? null : Character.valueOf(value.charAt(0));
    }
}
