/*
 * Holds one file record and builds query strings over its keys. Each static build*Query method
 * puts keys that match the fields' annotation names into a fresh map and returns whatever
 * EntityDao.buildWhereClause makes from that map. Instances come from FileEntryBuilder, and the
 * builder's mode, "copy" unless setMode is called, becomes the entry's status.
 */
package app.core;

import com.amap.api.mapcore2d.du;
import com.amap.api.mapcore2d.dv;

import java.util.HashMap;
import java.util.Map;

@du(a = "file")
public class FileEntry {
    @dv(a = "fname", b = 6)
    public String fileName;

    @dv(a = "md", b = 6)
    public String md5;

    @dv(a = "sname", b = 6)
    public String serviceName;

    @dv(a = "version", b = 6)
    public String version;

    @dv(a = "dversion", b = 6)
    public String diffVersion;


    @dv(a = "status", b = 6)
    public String status;

    /**
     * Filters on service name alone. A null name still goes into the map, since HashMap accepts
     * null values.
     */
    public static String buildServiceQuery(String serviceName) {
        Map<String, String> statements = new HashMap<>();
        statements.put("sname", serviceName);
        return EntityDao.buildWhereClause(statements);
    }

    /**
     * The version argument goes under the dversion key, so this query matches the diff version
     * field and not the version field.
     */
    public static String buildServiceVersionQuery(String serviceName, String version) {
        Map<String, String> statements = new HashMap<>();
        statements.put("sname", serviceName);
        statements.put("dversion", version);
        return EntityDao.buildWhereClause(statements);
    }

    /**
     * The suffix is matched against dversion and version against version. For example, ("a.so",
     * "svc", "2", "1") gives fname=a.so, sname=svc, version=2 and dversion=1.
     */
    public static String buildFullQuery(String fileName, String serviceName, String version, String suffix) {
        Map<String, String> statements = new HashMap<>();
        statements.put("fname", fileName);
        statements.put("sname", serviceName);
        statements.put("dversion", suffix);
        statements.put("version", version);

        return EntityDao.buildWhereClause(statements);
    }

    public static String buildFileQuery(String currentPath) {
        Map<String, String> statements = new HashMap<>();
        statements.put("fname", currentPath);
        return EntityDao.buildWhereClause(statements);
    }

    /**
     * Matches on both service name and the status string. For builder-made entries, status starts
     * as the builder's mode.
     */
    public static String buildStatusQuery(String serviceName, String status) {
        Map<String, String> statements = new HashMap<>();
        statements.put("sname", serviceName);
        statements.put("status", status);
        return EntityDao.buildWhereClause(statements);
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The only setter; the other fields change only through direct writes to the public fields.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public String getDiffVersion() {
        return diffVersion;
    }

    public String getStatus() {
        return status;
    }

    private FileEntry() {
    }

    /**
     * Copies each builder value through the builder's static getters, storing the builder's mode
     * as status.
     */
    public FileEntry(FileEntryBuilder builder) {
        this.fileName = FileEntryBuilder.getFileName(builder);
        this.md5 = FileEntryBuilder.getMd5(builder);
        this.serviceName = FileEntryBuilder.getServiceName(builder);
        this.version = FileEntryBuilder.getVersion(builder);
        this.diffVersion = FileEntryBuilder.getDiffVersion(builder);
        this.status = FileEntryBuilder.getMode(builder);
    }

    public static class FileEntryBuilder {
        public String fileName;

        public String md5;

        public String serviceName;

        public String version;

        public String diffVersion;

        /**
         * Becomes the entry's status when setMode is never called.
         */
        public String mode = "copy";

        /**
         * The suffix parameter is stored as diffVersion.
         */
        public FileEntryBuilder(String fileName, String md5, String serviceName, String version, String suffix) {
            this.fileName = fileName;
            this.md5 = md5;
            this.serviceName = serviceName;
            this.version = version;
            this.diffVersion = suffix;
        }

        public static String getFileName(FileEntryBuilder builer) {
            return builer.fileName;
        }

        public static String getMd5(FileEntryBuilder builer) {
            return builer.md5;
        }

        public static String getServiceName(FileEntryBuilder builer) {
            return builer.serviceName;
        }

        public static String getVersion(FileEntryBuilder builer) {
            return builer.version;
        }

        public static String getDiffVersion(FileEntryBuilder builer) {
            return builer.diffVersion;
        }

        public static String getMode(FileEntryBuilder builer) {
            return builer.mode;
        }

        /**
         * Returns this so setMode can be chained before build().
         */
        public FileEntryBuilder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public FileEntry build() {
            return new FileEntry(this);
        }
    }
}
