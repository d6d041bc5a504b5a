/*
 * Resolves host names for network calls, first through an HTTP DNS client and then through
 * InetAddress when that yields nothing. The constructor configures the client from the tracking
 * environment and region and hands its setup to a shared thread pool, so the client field is
 * filled in some time after construction. Until then, or if setup fails, every lookup goes
 * straight to the system resolver. Records from HTTP DNS are turned into addresses one by one, and
 * records that are not IP literals are dropped.
 */
package app.core.v100800;

import android.content.Context;

import com.heytap.httpdns.webkit.extension.api.HttpDnsClient;
import com.heytap.httpdns.webkit.extension.util.DnsEnv;
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel;
import com.heytap.nearx.taphttp.core.CoreRegistry;
import com.oplus.nearx.track.internal.common.TrackEnv;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2;
import com.oplus.nearx.track.internal.utils.TrackLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.text.Regex;

/**
 * Resolves host names through HTTP DNS and falls back to the system resolver.
 */
public final class HttpDnsResolver implements PackageQueryProvider {
    /**
     * Stays null until setup finishes; lookups check it each time and use the system resolver
     * while it is null.
     */
    public HttpDnsClient httpDns;

    static {
        new HttpDnsResolverCompanion(0);
    }

    public HttpDnsResolver() {
        // A fresh cache object is handed to the DNS options for each resolver instance.
        ReservedHolder cache = new ReservedHolder();

        try {
            DnsOptions options = new DnsOptions();
            options.setNewIp = new Placeholder();
            options.region = GlobalConfigHelper2.feedbackRegion;
            // Only the TEST tracking environment selects the test DNS environment; every other
            // value uses release.
            switch (GlobalConfigHelper2.trackEnv) {
                case TEST:
                    options.env = DnsEnv.TEST;
                    break;
                default:
                    options.env = DnsEnv.RELEASE;
                    break;
            }

            DnsLogLevel logLevel;
            // Verbose DNS logging is switched on only in TEST; all other environments log nothing.
            switch (GlobalConfigHelper2.trackEnv) {
                case TEST:
                    logLevel = DnsLogLevel.LEVEL_VERBOSE;
                    break;
                default:
                    logLevel = DnsLogLevel.LEVEL_NONE;
                    break;
            }

            options.logLevel = logLevel;
            options.cache = cache;
            ParamsBuilder params = new ParamsBuilder(options);
            if (GlobalConfigHelper2.getContext().getApplicationContext() != null) {
                Context context = GlobalConfigHelper2.getContext();
                HttpDnsReadyCallback callback = new HttpDnsReadyCallback(0, this);
                // HTTP DNS is set up on the shared thread pool
                ((ThreadPoolExecutor) CoreRegistry.executor.getValue())
                        .execute(new TaskRunnable4(context, params, callback, 15, 0));
            }
        } catch (Exception e) {
            // Any setup error is only logged; the resolver stays usable through the system
            // fallback.
            TrackLogger.logError(Logger6.TAG, "OkHttpDns", "httpdns initialize failed.." + e, e, 8);
        }

    }

    @Override
    public final List lookup3(String hostname) {
        try {
            List addresses = null;

            try {
                HttpDnsClient httpDns = this.httpDns;
                if (httpDns != null) {
                    Iterable records = httpDns.lookup(hostname);
                    ArrayList<InetAddress> resolved = new ArrayList<>();

                    for (IpInfo record : (Iterable<IpInfo>) records) {
                        InetAddress address = resolveAddress(record, hostname);
                        if (address != null) {
                            resolved.add(address);
                        }
                    }

                    addresses = CollectionUtils.toList(resolved);
                }
            } catch (Exception e) {
                TrackLogger.logError(Logger6.TAG, "OkHttpDns", "httpdns lookup failed.." + e, e, 8);
            }

            // A failed, null or empty HTTP DNS result falls back to InetAddress.getAllByName,
            // which may itself throw UnknownHostException.
            if (addresses == null || addresses.isEmpty()) {
                try {
                    addresses = Arrays.asList(InetAddress.getAllByName(hostname));
                } catch (NullPointerException e) {
                    UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of "
                            .concat(hostname));
                    unknownHost.initCause(e);
                    throw unknownHost;
                }
            }
            return addresses;
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, so a checked UnknownHostException reaches the
            // caller without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null for a record without an IP or with one that matches neither pattern, so lookup3
     * skips it. An IPv4 literal is checked with whitespace removed and keeps the requested
     * hostname on the address; an IPv6 literal is parsed by getByName.
     */
    public static InetAddress resolveAddress(IpInfo record, String hostname) {
        String ip = record.ip;
        InetAddress address = null;

        try {
            // IP literals are turned into addresses without another lookup
            if (ip != null && IpPatterns.ipv4Pattern.matcher(new Regex("\\s").replace(ip, "")).matches()) {
                return InetAddress.getByAddress(hostname, ProviderArgParser.toIpBytes(ip));
            }

            if (ip != null && IpPatterns.ipv6Pattern.matcher(ip).matches()) {
                address = InetAddress.getByName(ip);
            }
        } catch (UnknownHostException e) {
            // A record that cannot be turned into an address is logged and yields null rather than
            // failing the whole lookup.
            TrackLogger.logWarn(Logger6.TAG, "OkHttpDns", "create inetAddress fail " + ip, null, 12);
        }

        return address;
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown from a method that does not
     * declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
