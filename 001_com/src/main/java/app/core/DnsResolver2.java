/*
 * Contract for sending a DNS query message to a server address and port, with a settable timeout
 * and a readable retry count.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsqueryresult.DnsQueryResult;

public interface DnsResolver2 {

    interface QueryCallback {
        void onResponse(DnsMessage query, DnsQueryResult result);
    }

    int getTimeout();
    int getRetryCount();
    void setTimeout(int timeout);

    DnsQueryResult query(DnsMessage message, InetAddress dnsServerAddress, int port) throws IOException;
}
