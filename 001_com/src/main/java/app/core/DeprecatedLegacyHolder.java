/*
 * Deprecated empty class that declares no fields, methods or constructors.
 */
package app.core;

@Deprecated
public class DeprecatedLegacyHolder {
}
