package app.core.v100800;

/** The shared marker object LogUtil's delegate, PackageQueryProvider and ProfileHolder hold; it has no members. */
public final class RpkCache {
}
