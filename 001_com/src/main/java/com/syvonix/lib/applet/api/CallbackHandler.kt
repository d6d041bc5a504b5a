@file:JvmName("CallbackHandlerKt")

package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.domain.DomainLegality
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import org.json.JSONObject

/**
 * Results of applet API calls carry an "errMsg" of the form "<api>:ok", "<api>:fail <reason>" or
 * "<api>:fail cancel", which the JS side reads to settle the call.
 */

private const val ERR_MSG = "errMsg"

fun apiMsg(msg: String?): JSONObject = JSONObject().put(ERR_MSG, msg.orEmpty())

private fun failMsg(event: String?, msg: String? = null): String =
    if (msg.isNullOrEmpty()) "$event:fail" else "$event:fail $msg"

/** The answer {"errMsg":"<api>:ok"} as text: a synchronous call's result, or what a page's callback is handed. */
fun apiOkString(event: String?): String = apiOk(event).toString()

fun apiOk(event: String?): JSONObject = apiMsg("$event:ok")

fun apiFailString(event: String?): String = apiFail(event).toString()

fun apiFailString(event: String?, msg: String?): String = apiFail(event, msg).toString()

fun apiFail(event: String?): JSONObject = apiMsg(failMsg(event))

fun apiFail(event: String?, msg: String?): JSONObject = apiMsg(failMsg(event, msg))

fun apiFail(event: String?, t: Throwable?): JSONObject = apiFail(event, t?.message)

/** "<api>:ok" of this api name, e.g. event.apiOk(). */
@JvmName("apiOkOf")
fun String?.apiOk(): JSONObject = apiOk(this)

@JvmName("apiFailOf")
fun String?.apiFail(): JSONObject = apiFail(this)

fun apiCancelString(event: String?): String = apiCancel(event).toString()

fun apiCancel(event: String?): JSONObject = apiMsg(failMsg(event, "cancel"))

fun unauthorizedMsg(event: String?, permissions: Array<out String>?): String =
    failMsg(event, "unauthorized") + permissionsText(permissions?.toList())

fun unauthorizedMsg(event: String?, permissions: List<String>?): String =
    failMsg(event, "unauthorized") + permissionsText(permissions)

fun disableAuthorizedMsg(event: String?): String = failMsg(event, "unauthorized disableauthorized")

private fun permissionsText(permissions: List<String>?): String =
    if (permissions.isNullOrEmpty()) "" else ", " + permissions.joinToString(",")

private val ICallback.eventName: String?
    get() = try {
        event?.name
    } catch (e: Exception) {
        null
    }

/** Fails the call with "<api>:fail <msg>", the api being the callback's event. */
@JvmName("failOn")
fun ICallback.fail(msg: String?) {
    onFail(apiFail(eventName, msg))
}

fun fail(callback: ICallback?, msg: String?) {
    callback?.fail(msg)
}

/** The call ended by the user's cancel; reported as a failure. */
@JvmName("cancelAsFailOn")
fun ICallback.cancelAsFail() {
    onFail(apiCancel(eventName))
}

fun cancelAsFail(callback: ICallback?) {
    callback?.cancelAsFail()
}

/** The system permissions the API needs were not granted. */
@JvmName("unauthorizedOn")
fun ICallback.unauthorized(event: String?, permissions: Array<out String>?) {
    onFail(apiMsg(unauthorizedMsg(event, permissions)))
}

@JvmName("unauthorizedOn")
fun ICallback.unauthorized(event: String?, permissions: List<String>?) {
    onFail(apiMsg(unauthorizedMsg(event, permissions)))
}

fun unauthorized(callback: ICallback?, event: String?, permissions: Array<out String>?) {
    callback?.unauthorized(event, permissions)
}

fun unauthorized(callback: ICallback?, event: String?, permissions: List<String>?) {
    callback?.unauthorized(event, permissions)
}

/** The applet itself has turned the permission off for this API. */
@JvmName("disableAuthorizedOn")
fun ICallback.disableAuthorized(event: String?) {
    onFail(apiMsg(disableAuthorizedMsg(event)))
}

fun disableAuthorized(callback: ICallback?, event: String?) {
    callback?.disableAuthorized(event)
}

/** The user refused the scope the API needs. */
@JvmName("authDenyOn")
fun ICallback.authDeny(event: String?) {
    onFail(apiFail(event, "auth deny"))
}

fun authDeny(callback: ICallback?, event: String?) {
    callback?.authDeny(event)
}

/** The request's domain is blacklisted or not in the applet's domain list. */
@JvmName("illegalDomainOn")
fun ICallback.illegalDomain(event: String?, legality: DomainLegality?) {
    val reason = if (legality?.isBlacklisted == true) "url in blacklist" else "url not in domain list"
    onFail(apiFail(event, reason))
}

fun illegalDomain(callback: ICallback?, event: String?, legality: DomainLegality?) {
    callback?.illegalDomain(event, legality)
}

/** The url is not of the kind the API takes. */
fun illegalDomain(callback: ICallback?, url: String?) {
    callback?.fail("invalid url \"$url\"")
}

/** The host name could not be resolved; msg is the full "<api>:fail ..." prefix. */
@JvmName("unknownHostOn")
fun ICallback.unknownHost(msg: String?) {
    onFail(apiMsg("$msg unknown host"))
}

fun unknownHost(callback: ICallback?, msg: String?) {
    callback?.unknownHost(msg)
}

/** The scope asked for is not one the applet knows. */
fun ICallback.invalidScope(event: String?) {
    onFail(apiFail(event, "invalid scope"))
}

/** The user refused what the API asked for. */
fun ICallback.userDeny(event: String?) {
    onFail(apiFail(event, "user deny"))
}

/** The host app's configuration turns the API off. */
fun ICallback.disabled(event: String?) {
    onFail(apiFail(event, "disabled"))
}

/** The host app has no implementation of the API. */
fun apiUnimplemented(callback: ICallback?, event: String?) {
    callback?.onFail(apiFail(event, "unimplemented"))
}

/** This callback as the answer of a main-process call: a JSON result, or the failure's message. */
fun ICallback.callbackDelegate(): IpcCallback = object : IpcCallbackStub() {
    override fun onSuccess(result: String?) {
        this@callbackDelegate.onSuccess(if (result.isNullOrEmpty()) null else JSONObject(result))
    }

    override fun onFailure(errCode: Int, errMsg: String?) {
        this@callbackDelegate.onFail(apiFail(eventName, errMsg))
    }

    override fun onCancel() {
        cancelAsFail()
    }
}

/** The request asked for the cellular network and it could not be had. */
fun ICallback.forceCellularNetworkError() {
    onFail(apiFail(eventName, "force cellular network error"))
}
