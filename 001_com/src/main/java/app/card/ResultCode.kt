/*
 * Result codes for card requests: zero is success and every failure is negative.
 */
package app.card

enum class ResultCode(val code: Int) {
    SUCCESS(0),
    NOT_SUPPORT(-1),
    SERVER_EXCEPTION(-2),
    PERMISSION_DENY(-3),
    CLIENT_EXCEPTION(-101),
    REQ_OVER_LIMITS(-102),
    REQ_TIME_OUT(-103),
    NOT_INIT(-104),
    BIND_SERVICE_EXCEPTION(-105),

}
