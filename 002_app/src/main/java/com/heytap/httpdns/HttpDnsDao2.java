/*
 * Reads and writes HTTP DNS records (white-listed domains, IP info rows, server hosts and address
 * info) through a DatabaseHelper held in a Lazy. Each query and update catches any Exception, logs
 * a fixed message under the HttpDnsDao tag and carries on, so database exceptions do not reach
 * callers. A failed read returns an empty list for the white list and null for the other two
 * queries.
 */
package com.heytap.httpdns;

import app.core.v100800.CodecAndPathHolder;
import app.core.v100800.HttpDnsDaoFactory;
import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;
import app.core.v100800.QueryParam;

import android.content.Context;

import com.heytap.baselib.database.DatabaseHelper;
import com.heytap.common.bean.DnsType;
import com.heytap.httpdns.dnsList.AddressInfo;
import com.heytap.httpdns.serverHost.ServerHostInfo;
import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import okhttp3.httpdns.IpInfo;

public final class HttpDnsDao2 {
    public final Context context;
    public final LoggerHelper logger;
    public final Lazy dbName;
    /**
     * This is read only through getDatabase, which runs inside each method's try block, so a
     * failure while producing the database is caught and logged like a query error.
     */
    public final Lazy database;

    public final String dbSuffix;

    public static final HttpDnsDaoFactory dbLock = new HttpDnsDaoFactory(0);
    public static volatile HttpDnsDao2 instance;

    public HttpDnsDao2(Context context, LoggerHelper loggerHelper, String dbSuffix) {
        this.context = context;
        this.logger = loggerHelper;
        this.dbSuffix = dbSuffix;
        this.dbName = kotlin.a_2.a(new HttpDnsDaoDbNameClosure2(this));
        this.database = kotlin.a_2.a(new HttpDnsDaoDatabaseClosure2(this));
    }

    public final DatabaseHelper getDatabase() {
        return (DatabaseHelper) this.database.getValue();
    }

    /**
     * Callers can iterate the result without a null check, because both a null query result and an
     * error become EmptyList.
     */
    public final List getWhiteDomainList() {
        List list;
        try {
            list = getDatabase().query(new QueryParam(null, null, null, null, 255), DomainWhiteEntity.class);
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
        } catch (Exception e) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.error("HttpDnsDao", "getWhiteDomainList sqlite error", null);
            }
            list = EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * The three bound values fill the placeholders in order, with dnsType sent as the string form
     * of its value(). A failure returns null rather than an empty list.
     */
    public final ArrayList queryIpInfoList(String host, DnsType dnsType, String carrier) {
        ArrayList list = null;
        try {
            String[] args = {host, String.valueOf(dnsType.value()), carrier};
            list = getDatabase().query(new QueryParam("host = ? AND dnsType = ? AND carrier = ?", args, null, null, 243), IpInfo.class);
        } catch (Exception e) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.error("HttpDnsDao", "queryIpInfoList sqlite error", null);
            }
        }
        return list;
    }

    /**
     * Returns null on failure, so callers must tell that case apart from an empty table.
     */
    public final ArrayList queryServerHostList() {
        ArrayList list = null;
        try {
            list = getDatabase().query(new QueryParam(null, null, null, null, 255), ServerHostInfo.class);
        } catch (Exception e) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.error("HttpDnsDao", "queryServerHostList sqlite error", null);
            }
        }
        return list;
    }

    /**
     * Errors are only logged, so a caller cannot tell whether the write happened.
     */
    public final void updateAddressInfos(AddressInfo addressInfo) {
        Intrinsics.f(addressInfo, "addressInfo");
        try {
            getDatabase().execute(new CodecAndPathHolder(2, addressInfo));
        } catch (Exception e) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.error("HttpDnsDao", "updateAddressInfos sqlite error", null);
            }
        }
    }

    /**
     * A failed write is logged and otherwise ignored, the same as in updateAddressInfos.
     */
    public final void updateWhiteDomainList(List list) {
        try {
            getDatabase().execute(new CodecAndPathHolder(1, list));
        } catch (Exception e) {
            LoggerHelper loggerHelper = this.logger;
            if (loggerHelper != null) {
                loggerHelper.error("HttpDnsDao", "updateWhiteDomainList sqlite error", null);
            }
        }
    }
}
