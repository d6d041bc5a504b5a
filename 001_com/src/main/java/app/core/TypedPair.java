package app.core;

/**
 * Mutable pair of an option type and its value type; both fields may be reassigned.
 */
public final class TypedPair {
    public OptionTypes.OptionType first;
    public OptionTypes.OptionValueType second;

    public TypedPair(OptionTypes.OptionType optionType, OptionTypes.OptionValueType optionValueType) {
        this.first = optionType;
        this.second = optionValueType;
    }
}
