/*
 * Mutable record of a package's install state. toString prints the package name, status and
 * percent, and leaves out errorCode.
 */
package app.core.v100800;

public final class InstallStatus {
    public String packageName;
    public int status;
    public float percent;
    public int errorCode;

    @Override
    public final String toString() {
        return "InstallStatus{" +
                "pkg='" + this.packageName + '\'' +
                ", status=" + this.status +
                ", percent=" + this.percent +
                '}';
    }
}
