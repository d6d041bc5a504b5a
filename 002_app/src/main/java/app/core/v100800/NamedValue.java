/*
 * Base for parcelable values named by a style name, which must be non-null and is what toString
 * returns.
 */
package app.core.v100800;

public abstract class NamedValue implements AppParcelable {
    public final String styleName;

    public NamedValue(String styleName) {
        // Throws NullPointerException on a null name before the field is set.
        styleName.getClass();
        this.styleName = styleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return this.styleName;
    }

}
