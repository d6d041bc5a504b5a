/*
 * Plain data holder for a single public string field, corePwd, with a getter, a setter and a
 * toString that prints it.
 */
package app.core;

public class AppUpdateInfoExt {

    public String corePwd;

    public String getCorePwd() {
        return corePwd;
    }

    public void setCorePwd(String corePwd) {
        this.corePwd = corePwd;
    }

    @Override
    public String toString() {
        return "AppUpdateInfoResExt{" +
                "corePwd='" + corePwd + '\'' +
                '}';
    }
}
