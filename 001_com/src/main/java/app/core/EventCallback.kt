package app.core

import org.json.JSONObject

/**
 * A reverse geocode's answer (GeocodeProvider): the result for the request's id, and the events met on the way,
 * which EventReporter reports with this callback as their request.
 */
abstract class EventCallback : EventRequest() {
    abstract fun onResult(id: Int, data: JSONObject)

    abstract fun onEvent(data: JSONObject)
}
