package app.card

/** Status codes of a card service reply, as [ResultCode] numbers them. */
object CardResponse {
    const val STATUS_SUCCESS = 0
    const val STATUS_ERROR_SERVER_ERROR = -2
}
