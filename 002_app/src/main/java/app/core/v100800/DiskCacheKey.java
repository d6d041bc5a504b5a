/*
 * Empty marker interface with no methods; implementers share only the type.
 */
package app.core.v100800;

public interface DiskCacheKey {
}
