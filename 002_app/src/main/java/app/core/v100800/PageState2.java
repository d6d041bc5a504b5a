/*
 * Plain mutable holder for one object, two ints and a long.
 */
package app.core.v100800;

public final class PageState2 {

    public Object value;

    public int intValue;

    public long longValue;

    public int extraIntValue;
}
