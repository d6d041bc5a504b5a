/*
 * Holds three optional text parameters attached to an update record: an engine core version, an
 * encodePwd value and a version suffix, each with a getter and a setter and no checks.
 */
package app.core;

/**
 * Description: 更新的扩展参数
 */
public class AppUpdateInfoExtParam {
    public String engineCoreVersion;
    public String encodePwd;
    public String versionSuffix;

    public String getEncodePwd() {
        return encodePwd;
    }

    public String getEngineCoreVersion() {
        return engineCoreVersion;
    }

    public String getVersionSuffix() {
        return versionSuffix;
    }

    public void setEncodePwd(String encodePwd) {
        this.encodePwd = encodePwd;
    }

    public void setEngineCoreVersion(String engineCoreVersion) {
        this.engineCoreVersion = engineCoreVersion;
    }

    public void setVersionSuffix(String versionSuffix) {
        this.versionSuffix = versionSuffix;
    }

    @Override
    public String toString() {
        // Each field prints in single quotes, so a null field shows as 'null'.
        return "AppUpdateInfoExtParam{" +
                "engineCoreVersion='" + engineCoreVersion + '\'' +
                ", encodePwd='" + encodePwd + '\'' +
                ", versionSuffix='" + versionSuffix + '\''+
                '}';
    }
}
