/*
 * Holds an optional leading EnhancedTypeMap plus a list of further ones, both empty by default.
 */
package app.core

class ParametersInfo(
    val first: EnhancedTypeMap? = null,
    val parametersInfo: List<EnhancedTypeMap> = emptyList()
)
