/*
 * Resolves host names for OkHttp by trying several sources in a fixed order. Literal IP addresses
 * come back directly. Otherwise it tries the DnsCacheManager cache, then the servers listed in
 * DnsServerRegistry queried with minidns, then a custom hook, and finally the platform resolver.
 * Only a public DNS answer is written into the cache. When public lookup fails while the device is
 * online, the host's cached entry is dropped before the remaining sources are tried.
 */
package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.dns.server.DnsServer;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;
import org.minidns.record.A;
import org.minidns.record.Data;
import org.minidns.record.Record;
import org.minidns.source.NetworkDataSource;

public class DnsResolver implements Dns {

    private static final String TAG = "DNS";

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        boolean bNodeDns = false;
        // An IP literal needs no resolution, because getByName only parses it into an address
        // without a network query.
        if (IpAddressUtils.isIpLiteral(hostname)) {
            LogUtility.info(TAG, "lookup hostname = ip  direct return ");
            return Arrays.asList(InetAddress.getByName(hostname));
        }

        // A valid cache entry whose addresses all fail to convert still yields an empty, non-null
        // list, which is returned as a hit.
        ArrayList<InetAddress> arrayList = lookupCache(hostname);
        if (null != arrayList) {
            return arrayList;
        } else {
            LogUtility.info(TAG, "lookup from cache fail");
        }
        // Public DNS is skipped when statistics are disabled or the host is blacklisted; the flag
        // makes lookupPublic return null at once.
        if (!NetAppUtil.isStatEnabled() || DnsCacheManager.isBlacklisted(hostname)) {
            bNodeDns = true;
        }

        arrayList = lookupPublic(hostname, bNodeDns);
        if (null != arrayList) {
            return arrayList;
        } else {
            LogUtility.info(TAG, "lookup from public dns fail");
        }

        // The cache missed or held an invalid entry, so any stale entry for the host is removed,
        // but only when the network is reachable.
        if (NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            DnsCacheManager.removeEntry(hostname);
        }

        // lookupCustom returns null, so control always continues to the platform resolver.
        arrayList = lookupCustom(hostname);
        if (null != arrayList) {
            return arrayList;
        }

        arrayList = lookupLocal(hostname);
        if (null != arrayList) {
            return arrayList;
        } else {
            LogUtility.info(TAG, "lookup from local dns fail");
        }

        // Reached only when the platform resolver returns no addresses. If it cannot resolve the
        // host, getAllByName throws its own UnknownHostException first.
        throw new UnknownHostException("Public & Local all parse fail:" + hostname);
    }

    /**
     * Rebuilds InetAddress objects from the cached entry, and each one keeps the host name.
     * Returns null when there is no entry or the entry is no longer valid. An address whose bytes
     * getByAddress rejects, such as a wrong length, is logged and skipped.
     */
    public final ArrayList<InetAddress> lookupCache(String hostname) {
        ArrayList<InetAddress> ret = new ArrayList<>();
        DnsCacheEntry entry = DnsCacheManager.getEntry(hostname);
        if (entry != null && entry.isValid()) {
            for (DnsCacheEntry.CachedAddress cachedAddress : entry.getAddresses()) {
                try {
                    InetAddress inetAddress = InetAddress.getByAddress(cachedAddress.getHost(), cachedAddress.getBytes());
                    ret.add(inetAddress);
                    LogUtility.info(TAG, "cache lookup host=" + hostname + " ip="
                            + inetAddress.getHostAddress());
                } catch (Exception e) {
                    LogUtility.warn(TAG, "cache lookup host error=" + e.getMessage());
                }
            }
        } else {
            return null;
        }
        return ret;
    }

    /**
     * Uses the system resolver and logs each address with the elapsed milliseconds. Failure to
     * resolve surfaces as the UnknownHostException thrown by getAllByName, not as null.
     */
    public final ArrayList<InetAddress> lookupLocal(String hostname) throws UnknownHostException {
        ArrayList<InetAddress> ret = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        InetAddress[] addresses = InetAddress.getAllByName(hostname);
        if (addresses != null && addresses.length > 0) {
            ret.addAll(Arrays.asList(addresses));
            for (InetAddress addr : addresses) {
                LogUtility.info(TAG, "local lookup host=" + hostname + " ip="
                        + addr.getHostAddress() + " ts=" + (System.currentTimeMillis() - startTime));
            }
        } else {
            return null;
        }
        return ret;
    }

    /**
     * Returns null for every host.
     */
    public final ArrayList<InetAddress> lookupCustom(String hostname) {
        return null;
    }

    /**
     * Asks each registered server in turn; the first answer with A records is cached and returned,
     * and I/O errors move on to the next server.
     */
    public final ArrayList<InetAddress> lookupPublic(String hostname, boolean bNodeDNS) {


        // The caller has ruled out public DNS for this host.
        if (bNodeDNS) {
            return null;
        }

        // This list only fills while a server's answers are being read, and is returned as soon as
        // that server gives an A record.
        ArrayList<InetAddress> ret = new ArrayList<InetAddress>();
        PublicDnsQuerier dnsQuerier = new PublicDnsQuerier();
        for (DnsServer dnsServer : DnsServerRegistry.getServers()) {
            // A standard recursive IPv4 query. Each server gets a new message with an id from
            // SecureRandom.
            DnsMessage.Builder dnsQueryBuilder = DnsMessage.builder()
                    .setQuestion(new Question(hostname, Record.TYPE.A)).setId(new SecureRandom().nextInt())
                    .setRecursionDesired(true).setOpcode(DnsMessage.OPCODE.QUERY)
                    .setResponseCode(DnsMessage.RESPONSE_CODE.NO_ERROR).setQrFlag(false);
            long startTime = System.currentTimeMillis();
            try {
                DnsMessage response = dnsQuerier.query(dnsQueryBuilder
                                .build(), InetAddress.getByName(dnsServer.getAddress()),
                        dnsServer.getPort()).response;
                // Answers may include other record types such as CNAME; only A payloads are turned
                // into addresses below.
                if (response != null && response.answerSection.size() > 0) {
                    List<DnsCacheEntry.CachedAddress> addressList = new ArrayList<>();
                    for (Record<? extends Data> record : response.answerSection) {
                        if (record.getPayload().getType() == Record.TYPE.A) {
                            if (record.getPayload() instanceof A) {
                                A aRecord = (A) record.getPayload();
                                byte[] addressBytes = aRecord.getIp();
                                ret.add(InetAddress.getByAddress(hostname, addressBytes));
                                DnsCacheEntry.CachedAddress cachedAddress = new DnsCacheEntry.CachedAddress(hostname, addressBytes);
                                addressList.add(cachedAddress);
                                LogUtility.info(TAG, "public lookup " + ",dns=" + dnsServer.getDesc() + " host=" + hostname + " ip="
                                        + record.getPayload().toString() + " ts=" + (System.currentTimeMillis() - startTime));
                            }
                        }
                    }
                    // Caches and returns only when A records were found; otherwise the next server
                    // is tried.
                    if (!addressList.isEmpty()) {
                        // The cache entry records which server answered, alongside the addresses.
                        DnsCacheEntry entry = new DnsCacheEntry(hostname, addressList, dnsServer);
                        DnsCacheManager.putEntry(hostname, entry);
                        return ret;
                    }
                }
            } catch (IOException e1) {
                long endTime = System.currentTimeMillis();
                LogUtility.warn(TAG, "public lookup host=" + hostname + " err:"
                        + e1.getMessage() + " ts=" + (endTime - startTime));
            }
        }
        // No server returned an A record, or the registry listed no servers.
        return null;
    }

    /**
     * Subclass of minidns NetworkDataSource whose overrides only call the superclass, so queries
     * use its standard UDP and TCP transport.
     */
    public class PublicDnsQuerier extends NetworkDataSource {

        @Override
        public StandardDnsQueryResult query(DnsMessage message, InetAddress address, int port) throws IOException {
            return super.query(message, address, port);
        }

        @Override
        public DnsMessage queryUdp(DnsMessage message, InetAddress address, int port) throws IOException {
            return super.queryUdp(message, address, port);
        }

        @Override
        public DnsMessage queryTcp(DnsMessage message, InetAddress address, int port) throws IOException {
            return super.queryTcp(message, address, port);
        }
    }

}
