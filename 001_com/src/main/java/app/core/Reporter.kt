/*
 * Contract for sending an event with its module, a code and string parameters.
 */
package app.core

interface Reporter {
    fun report(module: String, event: String, code: Int, params: Map<String, String>)
}
