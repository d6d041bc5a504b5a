/*
 * Adds a second test to server TLS validation: a chain the delegate X509TrustManager accepts is
 * still rejected when isTrusted says no. The certificate lists are loaded from the AndroidCAStore
 * key store on a thread started by the constructor. localCertsLoaded and certsLock let callers
 * either skip work or block until that load ends. Until then, per-host alias strings in aliasCache
 * or aliasStore can confirm a chain without waiting, and cacheCerts records those strings on a
 * single-thread executor after an accepted handshake. When validation fails, checkServerTrusted
 * tells an expired chain or a missing root apart from other failures.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.exception.CertificateValidityException;
import com.nearme.network.exception.ProxyCertificateException;
import com.nearme.network.exception.RootCertificateNotExistException;
import com.nearme.network.util.CertificateUtil;
import com.nearme.network.util.Constants;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} that, on top of the delegate, rejects chains issued by user-installed certificates.
 */
public class CertificateTrustManager implements X509TrustManager {
    /**
     * Host string to the aliases found for it, joined and ended by ';', for example "A;B;"; a
     * ConcurrentHashMap because cacheCerts writes it on the executor thread while handshake
     * threads read it.
     */
    public Map<String, String> aliasCache = new ConcurrentHashMap<>();
    /**
     * Second store for the same host-to-aliases strings; it may be null, and each use checks for
     * that.
     */
    public CertAliasCache aliasStore;
    public X509TrustManager delegate;
    public KeyStore keyStore;
    /**
     * Handed to the background load and read only once localCertsLoaded is true, by cacheCerts and
     * by isRootCertExist after its wait; its values are the alias strings that cacheCerts joins.
     */
    public Map<X509Certificate, String> systemCertAliases = new HashMap<>();
    /**
     * Read by isUserCert, whose callers reach it only after localCertsLoaded is true.
     */
    public List<X509Certificate> userCerts = new ArrayList<>();
    public boolean delegateEnabled = true;
    /**
     * Set to true once the background load returns and never reset.
     */
    public AtomicBoolean localCertsLoaded = new AtomicBoolean(false);
    /**
     * Monitor for the load and for waitForLocalCerts; notifyAll on it wakes the threads blocked in
     * wait.
     */
    public Object certsLock = new Object();
    /**
     * One worker thread, so cacheCerts calls run one after another in submit order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public CertificateTrustManager(X509TrustManager delegate, CertAliasCache aliasStore) {
        this.delegate = delegate;
        this.aliasStore = aliasStore;
        // Read once here, so later changes to Constants.httpsCheck do not affect this instance.
        this.delegateEnabled = Constants.httpsCheck;
        try {
            // On failure keyStore stays null and the exception is only printed; the background
            // load below starts either way.
            keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Runs on a new thread, so the constructor returns before the certificate lists are ready.
        loadCertsFromKeyStore();
    }

    /**
     * Only the first call per host does work, and only once the load has finished. For each chain
     * certificate it takes the first system certificate whose subject DN equals that certificate's
     * issuer DN, ignoring case, and appends its alias and ';'. Example: a leaf issued by a system
     * certificate aliased A and an intermediate issued by one aliased B give "A;B;". Certificates
     * with no match add nothing, and an empty result stores nothing, so the host is tried again
     * after its next accepted handshake. certificates must be non-empty, since element 0 is read
     * directly.
     */
    public final void cacheCerts(X509Certificate[] certificates) {
        String serverHost = CertificateUtil.c(certificates[0]);
        if (!TextUtils.isEmpty(serverHost) && localCertsLoaded.get()
                && !aliasCache.containsKey(serverHost)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (X509Certificate certificate : certificates) {
                String serverSubject = certificate.getIssuerDN().getName().toLowerCase();
                for (X509Certificate sysCert : systemCertAliases.keySet()) {
                    String systemSubject = sysCert.getSubjectDN().getName().toLowerCase();
                    if (Constants.debuggable) {
                        Log.i("network", "cacheCerts, serverSubject =" + serverSubject + ", sysSubject = " + systemSubject);
                    }
                    if (serverSubject.equals(systemSubject)) {
                        stringBuilder.append(systemCertAliases.get(sysCert)).append(";");
                        // Stops at the first match, so each chain certificate adds at most one
                        // alias.
                        break;
                    }
                }
            }
            String certAliases = stringBuilder.toString();
            if (!TextUtils.isEmpty(certAliases)) {
                if (Constants.debuggable) {
                    Log.i("network", "cacheCerts, host =" + serverHost + ", aliases = " + stringBuilder.toString());
                }
                if (aliasStore != null) {
                    aliasStore.put(serverHost, certAliases);
                }
                aliasCache.put(serverHost, certAliases);
            }
        }
    }

    /**
     * Holds certsLock for the whole load and sets the flag inside it, so a thread in
     * waitForLocalCerts that saw the flag false under the lock is already waiting when notifyAll
     * runs.
     */
    public final void loadCertsFromKeyStore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                synchronized (certsLock) {
                    CertificateUtil.b(keyStore, userCerts, systemCertAliases);
                    localCertsLoaded.set(true);
                    certsLock.notifyAll();
                }
                if (Constants.debuggable) {
                    Log.i("network", "getCertsFromKeyStore costs:" + (System.currentTimeMillis() - l));
                }
            }
        }).start();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegateEnabled && delegate != null) {
            delegate.checkClientTrusted(chain, authType);
        }
    }

    // Called when an SSL connection is created.
    @Override
    public synchronized void checkServerTrusted(final X509Certificate[] certificates, String authType) throws CertificateException {
        if (Constants.debuggable) {
            Log.i("network", "certificates:" + certificates.length);
            for (X509Certificate certificate : certificates) {
                Log.i("network", "certificate:" + certificate);
            }
        }
        // The delegate runs first and only a chain it accepts is tested by isTrusted. The method
        // is synchronized, so handshakes through this instance are checked one at a time,
        // including any wait inside isTrusted.
        try {
            if (delegateEnabled && delegate != null) {
                // 先交给delegate校验，如果通过，接着校验是否代理证书导致的问题
                delegate.checkServerTrusted(certificates, authType);
                // May block until the background load ends when the cached aliases do not confirm
                // the chain.
                if (isTrusted(certificates)) {
                    // 信任的证书，无拦截
                    // 在此缓存证书匹配的系统证书别名，优化每次匹配
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            cacheCerts(certificates);
                        }

                    });
                } else {
                    // 代理证书，拦截
                    throw new ProxyCertificateException("Proxy Certificate");
                }
            }
        } catch (CertificateException e) {
            // 校验失败，再校验是否证书过期导致的（服务器使用过期证书）
            try {
                // checkValidity compares against the current time; the first expired or not yet
                // valid certificate ends the loop.
                for (X509Certificate cert : certificates) {
                    cert.checkValidity();
                }
            } catch (CertificateExpiredException | CertificateNotYetValidException certificateExpiredException) {
                // Both validity cases become one CertificateException whose cause is a
                // CertificateValidityException; the original exception e is not attached.
                throw new CertificateException(
                        new CertificateValidityException("Certificate not validate"));
            }

            // 自签名证书，校验失败，检查根证书是否存在
            if (certificates.length > 0
                    && !isRootCertExist(certificates[certificates.length - 1])) {
                // Reached only for a non-empty chain whose last certificate isRootCertExist
                // rejects; an empty chain skips this test and e is rethrown.
                throw new CertificateException(
                        new RootCertificateNotExistException("Root certificate not exist"));
            }
            // 都不是，跑出原异常
            throw e;
        } catch (ProxyCertificateException e) {
            // ProxyCertificateException reaches this second handler, not the first, so a chain
            // rejected by isTrusted skips the expiry and root diagnosis and is wrapped as the
            // cause of a CertificateException.
            throw new CertificateException(e);
        }
    }

    /**
     * 链中是否有证书由缓存别名对应的系统证书签发
     */
    public final boolean isAllSystemCerts(X509Certificate[] certificates, List<String> aliases) {
        // Returns true as soon as any chain certificate's issuer DN equals, ignoring case, the
        // subject DN of an entry in systemCerts; a null systemCerts or no match gives false.
        // Example: a leaf issued by CN=CA and a systemCerts entry with subject cn=ca give true
        // even if no other chain certificate matches.
        boolean result = false;
        X509Certificate[] systemCerts = CertificateUtil.a(aliases, keyStore);
        if (systemCerts != null) {
            // 检验服务器的证书
            try {
                boolean isServer = false;
                for (X509Certificate certificate : certificates) {
                    String serverSubject = certificate.getIssuerDN().getName().toLowerCase();
                    if (Constants.debuggable) {
                        Log.i("network", "isAllSysCerts, serverSubject =" + serverSubject);
                    }
                    for (X509Certificate systemCertificate : systemCerts) {
                        String systemSubject = systemCertificate.getSubjectDN().getName().toLowerCase();
                        if (Constants.debuggable) {
                            Log.i("network", "isAllSysCerts, systemSubject =" + systemSubject);
                        }
                        if (serverSubject.equals(systemSubject)) {
                            isServer = true;
                            break;
                        }
                    }
                    // 找到一个由系统证书签发的证书即停止
                    if (isServer) {
                        break;
                    }
                }
                if (Constants.debuggable) {
                    Log.i("network", "isAllSysCerts, isServer =" + isServer);
                }
                if (!isServer) {
                    if (Constants.debuggable) {
                        Log.i("network", "isAllSysCerts, return false ");
                    }
                    return false;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (Constants.debuggable) {
                Log.i("network", "isAllSysCerts, return true ");
            }
            result = true;
        } else {
            if (Constants.debuggable) {
                Log.i("network", "isAllSysCerts, return false ");
            }
        }
        return result;
    }

    /**
     * 是否可信（未被用户证书控制）
     */
    public final boolean isTrusted(X509Certificate[] certificates) {
        // Three paths: after the load only the userCerts test decides; before it, a cache hit
        // accepts at once; on a cache miss it waits for the load and then applies the userCerts
        // test.
        if (Constants.debuggable) {
            Log.i("network", "isTrusted, localCertsLoaded =" + localCertsLoaded.get());
        }
        if (localCertsLoaded.get()) {
            return !isUserCert(certificates);
        } else if (isTrustedUsingCache(certificates)) {
            return true;
        } else if (isTrustedByUserCerts(certificates)) {
            // 清除该host缓存的别名
            removeCache(certificates);
            // removeCache ran after isTrustedByUserCerts waited for the load, so its
            // localCertsLoaded test passes.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否可信（由缓存别名对应的系统证书签发）
     */
    public final boolean isTrustedUsingCache(X509Certificate[] certificates) {
        // The aliasCache entry wins over aliasStore, and a value read from aliasStore is not
        // copied into aliasCache. Empty parts and repeats are dropped, so "A;B;A;" becomes [A, B].
        // An empty host or no entry passes an empty list on. certificates must be non-empty.
        String serverHost = CertificateUtil.c(certificates[0]);
        if (Constants.debuggable) {
            Log.i("network", "isTrustedUsingCache, host =" + serverHost);
        }
        List<String> aliases = new ArrayList<>();
        if (!TextUtils.isEmpty(serverHost)) {
            String strAliases = aliasCache.containsKey(serverHost) ? aliasCache.get(serverHost)
                    : (aliasStore == null) ? null : aliasStore.get(serverHost);
            if (Constants.debuggable) {
                Log.i("network", "isTrustedUsingCache, strAliases =" + strAliases);
            }
            if (!TextUtils.isEmpty(strAliases)) {
                String[] searchList = strAliases.split(";");
                if (searchList != null) {
                    for (String string : searchList) {
                        if (!TextUtils.isEmpty(string) && !aliases.contains(string)) {
                            aliases.add(string);
                        }
                    }
                }
            }
        }
        return isAllSystemCerts(certificates, aliases);
    }

    public final boolean isTrustedByUserCerts(X509Certificate[] certificates) {
        // Blocks until the background load finishes; an interrupt does not end the wait early.
        waitForLocalCerts();
        return !isUserCert(certificates);
    }

    /**
     * Returns an array of certificate authority certificates which are trusted for
     * authenticating peers.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With no usable delegate this is an empty array, not null.
        if (delegateEnabled && delegate != null) {
            return delegate.getAcceptedIssuers();
        } else {
            return new X509Certificate[]{};
        }
    }

    /**
     * True as soon as any chain certificate's issuer DN equals, ignoring case, the subject DN of a
     * certificate in userCerts; for example an issuer CN=Proxy CA matches a user certificate with
     * subject cn=proxy ca.
     */
    public final boolean isUserCert(X509Certificate[] certificates) {
        try {
            for (X509Certificate certificate : certificates) {
                String serverSubject = certificate.getIssuerDN().getName().toLowerCase();
                for (X509Certificate userCert : userCerts) {
                    // 只要有一个在用户证书中则认为是用户证书签发的
                    if (serverSubject.equals(userCert.getSubjectDN().getName().toLowerCase())) {
                        // Logged even when Constants.debuggable is false, unlike the other
                        // messages.
                        Log.i("network", "isUserCerts, return true ");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (Constants.debuggable) {
            Log.i("network", "isUserCerts, return false ");
        }
        return false;
    }

    /**
     * Removes only the aliasCache entry, and only once the load has finished; aliasStore keeps its
     * entry.
     */
    public final void removeCache(X509Certificate[] certificates) {
        String serverHost = CertificateUtil.c(certificates[0]);
        if (!TextUtils.isEmpty(serverHost) && localCertsLoaded.get() && aliasCache.containsKey(serverHost)) {
            if (Constants.debuggable) {
                Log.i("network", "removeCache, host =" + serverHost);
            }
            aliasCache.remove(serverHost);
        }
    }

    /**
     * 检查根证书是否存在（服务器使用自签名证书的情况）
     *
     * @param cert 证书
     * @return 校验结果
     */
    public final boolean isRootCertExist(X509Certificate cert) {
        // Blocks until the load ends, since systemCertAliases is read right after.
        waitForLocalCerts();

        try {
            // Compares the chain end's subject with each system certificate's issuer as RFC 2253
            // strings from getName, using equals, so this match is case-sensitive, unlike the DN
            // tests elsewhere.
            String principalName = cert.getSubjectX500Principal().getName();
            for (X509Certificate systemCert : systemCertAliases.keySet()) {
                if (principalName.equals(systemCert.getIssuerX500Principal().getName())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // An exception counts as the root being present, so checkServerTrusted goes on to
            // rethrow the original exception.
            return true;
        }
        return false;
    }

    /**
     * Uses double-checked waiting: the flag is read again under the lock so a notifyAll that
     * already happened is not missed. The wait repeats until the flag is set, and an interrupt is
     * restored once it is.
     */
    public final void waitForLocalCerts() {
        // Once the flag is true, no lock is taken.
        if (!localCertsLoaded.get()) {
            synchronized (certsLock) {
                if (Constants.debuggable) {
                    Log.i("network", "waitUntileLocalCertsLoaded, mlock localCertsLoaded =" + localCertsLoaded.get());
                }
                boolean interrupted = false;
                while (!localCertsLoaded.get()) {
                    try {
                        if (Constants.debuggable) {
                            Log.i("network", "waitUntileLocalCertsLoaded, mlock wait");
                        }
                        certsLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
