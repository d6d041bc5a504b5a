/*
 * Plain mutable holder of four public string fields, all null until assigned.
 */
package app.core.v100800;

public final class PhotoResultData {
    public String label;
    public String value;
    public String detail;
    public String hint;
    public PhotoResultData() {
    }
}
