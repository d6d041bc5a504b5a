package app.core;

import org.fourthline.cling.model.types.InvalidValueException;

public class CharacterDatatype extends org.fourthline.cling.model.types.a_2<Character> {
    // Handles both the primitive char and Character
    @Override // org.fourthline.cling.model.types.a_2
    public boolean d(Class cls) {
        return cls == Character.TYPE || Character.class.isAssignableFrom(cls);
    }

    // Empty text maps to null, otherwise the first character is taken
    @Override // org.fourthline.cling.model.types.a_2
    public Character c(String value) throws InvalidValueException {
        // Null text throws NullPointerException rather than InvalidValueException; "ab" yields 'a'
        // without an error.
        return value.equals("") ? null : Character.valueOf(value.charAt(0));
    }
}
