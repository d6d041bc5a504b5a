package app.core;

import java.util.Arrays;

import org.fourthline.cling.model.types.InvalidValueException;

/**
 * Parsable, comma separated list.
 */
public class CommaList
{

    public final String[] values;

    /**
     * Uses the given values as-is.
     *
     * @param values already parsed
     */
    public CommaList(String[] values)
    {
        this.values = values;
    }

    /**
     * Parses a string as a comma separated list.
     *
     * @param s A comma-separated list of values, whitespace around commas is trimmed.
     *
     * @throws InvalidValueException This implementation will not throw this exception.
     */
    public static CommaList parse(String s) throws InvalidValueException
    {
        // Null or "" gives an empty list, not one empty value. "a,,b" gives three values, the
        // middle one empty.
        if (s == null || s.length() == 0)
            return new CommaList(new String[]{});

        // String.split drops trailing empty strings, so "a,b," parses to two values.
        String[] splitValues = s.split(",");
        String[] strippedValues = new String[splitValues.length];
        for (int i = 0; i < splitValues.length; i++)
        {
            strippedValues[i] = splitValues[i].trim();
        }
        return new CommaList(strippedValues);
    }

    /**
     * @return The values of this list.
     */
    public String[] getValues()
    {
        return values;
    }

    /**
     * Equality and hash depend on the array contents, not on the array identity.
     */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommaList other = (CommaList) o;

        if (!Arrays.equals(values, other.values)) return false;

        return true;
    }

    public int hashCode()
    {
        return Arrays.hashCode(values);
    }

    public String toString()
    {
        return ListFormatter.join(getValues());
    }
}
