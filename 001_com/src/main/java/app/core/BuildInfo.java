package app.core;

/**
 * Version and build information constants.
 *
 */
public final class BuildInfo {
    /**
     * Boolean that is true if this is a "debug" build, otherwise false.
     */
    public static final boolean DEBUG = false;

    /**
     * String that contains the application ID.
     */
    public static final String APPLICATION_ID = "org.protoojs.droid";

    /**
     * String that contains the package name of the application.
     *
     * @deprecated Use [BuildInfo#APPLICATION_ID] instead.
     */
    @Deprecated
    public static final String PACKAGE_NAME = BuildInfo.APPLICATION_ID;

    /**
     * The type of build.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Integer that contains the version code of the application.
     */
    public static final int VERSION_CODE = 2;

    /**
     * Text that contains the version name of the application.
     */
    public static final String VERSION_NAME = "4.0.3";

    /**
     * The flavor used to build the app.
     */
    public static final String FLAVOR = "";
}
