/*
 * Runnable that copies the server certificates of a connected HTTPS connection into CertChains.
 */
package com.android.gdt.qone.netcallback;

import com.android.gdt.qone.http.CertChains;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class CertFetchTask implements Runnable {
    public final HttpURLConnection conn;

    public CertFetchTask(HttpURLConnection httpURLConnection) {
        this.conn = httpURLConnection;
    }

    @Override
    public final void run() {
        try {
            // A plain HTTP connection fails the cast, and the exception is ignored, so CertChains
            // keeps its previous value.
            CertChains.update(((HttpsURLConnection) this.conn).getServerCertificates());
        } catch (Exception unused) {
        }
    }
}
