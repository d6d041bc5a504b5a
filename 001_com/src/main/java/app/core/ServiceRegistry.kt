/*
 * Declares a ServiceBase subtype that adds no members of its own.
 */
package app.core

interface ServiceRegistry : ServiceBase {

}
