/*
 * Empty generic marker interface over key and value types; declares no methods.
 */
package app.core;

public interface CacheMarker<K, V> {
}
