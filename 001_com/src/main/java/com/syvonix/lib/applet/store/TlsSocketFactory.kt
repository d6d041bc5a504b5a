/*
 * Supplies TLS sockets by handing every socket-creation and cipher-suite call to a factory taken
 * from a TLS SSLContext built once in the constructor. The constructor throws if no TLS provider
 * is available or the context cannot be initialised.
 */
package com.syvonix.lib.applet.store

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory @Throws(KeyManagementException::class, NoSuchAlgorithmException::class) constructor() :
    SSLSocketFactory() {

    private val tlsVersions = arrayOf("TLSv1.2")
    private val sslSocketFactory: SSLSocketFactory

    init {
        SSLContext.getInstance("TLS").run {
            // Null key managers, trust managers and random source make the context use the
            // platform defaults, so server certificates are checked against the default trust
            // store.
            init(null, null, null)
            sslSocketFactory = socketFactory
        }
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return sslSocketFactory.createSocket(s, host, port, autoClose).wrapSocket()
    }

    /**
     * Default suites are the ones enabled on new sockets, a subset of the supported list below.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return sslSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return sslSocketFactory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return sslSocketFactory.createSocket(host, port).wrapSocket()
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return sslSocketFactory.createSocket(host, port, localHost, localPort).wrapSocket()
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return sslSocketFactory.createSocket(host, port).wrapSocket()
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return sslSocketFactory.createSocket(address, port, localAddress, localPort).wrapSocket()
    }

    private fun Socket.wrapSocket(): Socket {
        return this
    }

}
