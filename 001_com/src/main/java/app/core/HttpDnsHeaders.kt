/*
 * Shared string constants for HTTP DNS routing. They cover request and response header names, plus
 * keys and a prefix for settings such as forced HTTPS, forced local DNS and a debug port. Keeping
 * them in one object lets the code that writes a header and the code that reads it use exactly the
 * same spelling and case.
 */
package app.core

object HttpDnsHeaders {
    const val traceIdKey                    ="traceId"
    const val levelKey                      ="level"
    const val routeDataHeader               ="Route-Data"
    const val lastIpHeader                  ="Last-Ip"
    const val maxRetryHeader                ="MAX-RETRY"
    const val localDnsHeader                ="LOCAL-DNS"
    const val packageNameHeader             ="Package-Name"
    const val forceLocalDnsPrefix           ="gslb_force_local_dns_"
    const val forceHttpsKey                 ="forceHttps"
    const val tapGslbKeyHeader              ="TAP-GSLB-KEY"
    const val tapGslbHeader                 ="TAP-GSLB"
    const val tapRetryIpHeader              ="TAP-RETRY-IP"
    const val tapAppHeader                  ="TAP-APP"
    const val requestIdHeader               ="t-request-id"
    const val signatureHeader               ="httpdns-signature"
    const val gslbOkhttpHeader              ="GSLB-OKHTTP"
    const val tapSetHeader                  = "TAP-SET"
    const val debugPortKey                  = "httpdns_debug_port"
}
