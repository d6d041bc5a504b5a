/*
 * Stateless validation helpers for an incoming dispatch request: the caller package, the package's
 * signature against the platform's, a path against granted privileges, the server-sent privilege
 * record, a request timestamp and the URL shape. Each static method returns normally on success.
 * On failure it throws a DispatchException whose type names the check, and where present a
 * sub-type and a detail message tell which case failed.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.brivirel.dispatch.exception.DispatchException;

public class DispatchChecks {

    /**
     * 判断是否是相同的包名
     */
    public static void checkCallingPackage(String callingPackage,
        String primaryPackage) throws DispatchException {
        // An empty caller fails even when the primary package is also empty; the comparison is
        // exact and case-sensitive.
        if (TextUtils.isEmpty(callingPackage) || !callingPackage
            .equals(primaryPackage)) {
            throw new DispatchException("fail to match package,have you set real origin?")
                .addSubMsg("callingPkg=" + callingPackage + ",priPkg= " + primaryPackage)
                .addType("CallingPkg");
        }
    }

    /**
     * 检查是平台签名和目标栈签名是否一致
     */
    public static void checkPackageSignature(Context context,
        String primaryPackage) throws DispatchException {
        // The signature of the "android" system package is the reference every target package is
        // compared with.
        String platformSign = SignatureUtils.getSignature(context, "android");
        String pkgSign = SignatureUtils.getSignature(context, primaryPackage);
        // A package whose signature is empty fails even if the platform signature is empty too.
        if (TextUtils.isEmpty(pkgSign) || !pkgSign
            .equals(platformSign)) {
            throw new DispatchException("error pkg signature")
                .addSubMsg("pkg=" + primaryPackage + "platformSign= " + platformSign + ", pkgSign = " + pkgSign)
                .addType("PlatformSign");
        }
    }

    /**
     * 检查路径是否在用户权限范围内
     */
    public static void checkPrivilege(String privileges,
        String uri) throws DispatchException {
        // PrivilegeParser expands the privilege string into path prefixes; if it yields no
        // entries, the loop never runs and the request is denied.
        List<String> list = Arrays.asList(PrivilegeParser.resolveAliases(privileges));
        boolean hasPermission = false;
        for (String privilege : list) {
            // Prefix match ignoring case: a privilege "/Pay" grants "/pay/order" but not
            // "/account/pay".
            if (uri.toLowerCase().startsWith(privilege.toLowerCase())) {
                hasPermission = true;
                break;
            }
        }
        if (!hasPermission) {
            throw new DispatchException("permission denied")
                .addSubMsg("path=" + uri + ",privilege= " + privileges)
                .addType("Privilege");
        }
    }

    /**
     * 检查服务端传递过来的PrivilegeDto是否合法
     */
    public static void checkPrivilegeDto(JPrivilegeDto privilegeDto)
        throws DispatchException {
        // Fields are checked in a fixed order, and sub-types 1 to 4 record which field failed
        // first.
        if (null == privilegeDto) {
            throw new DispatchException("fail to get privilege dto").addType("PrivilegeDto").addSubType("1");
        }
        if (TextUtils.isEmpty(privilegeDto.getSecret())) {
            throw new DispatchException("fail to get privilege secret").addType("PrivilegeDto").
                addSubMsg("privilegeDto=" + privilegeDto.toString()).
                addSubType("2");
        }
        if (TextUtils.isEmpty(privilegeDto.getPkgName())) {
            throw new DispatchException("fail to get privilege package").addSubMsg(
                "privilegeDto=" + privilegeDto.toString()).addType("PrivilegeDto")
                .addSubType("3");
        }
        if (TextUtils.isEmpty(privilegeDto.getPrivileges())) {
            throw new DispatchException("fail to get privileges").addSubMsg("privilegeDto=" + privilegeDto.toString())
                .addType("PrivilegeDto").addSubType("4");
        }
    }

    /**
     * 检查时间戳
     */
    public static void checkTimestamp(Map<String, String> params)
        throws DispatchException {
        try {
            // ts is compared with System.currentTimeMillis, so it must be epoch milliseconds; a
            // missing or non-numeric value makes parseLong throw, which the generic catch reports
            // as sub-type 3.
            long timestampStr = Long.parseLong(params.get("ts"));
            long currentTime = System.currentTimeMillis();
            // A timestamp ahead of the device clock is rejected as sub-type 1.
            if (currentTime < timestampStr) {
                throw new DispatchException("system time error,please use the correct time")
                    .addSubMsg("now=" + currentTime + ",timestamp=" + timestampStr)
                    .addType("Timestamp")
                    .addSubType("1");
            }
            long interval = System.currentTimeMillis() - timestampStr;
            // The window is 120000 ms, so a request stamped 119000 ms ago passes and one stamped
            // 120001 ms ago fails with sub-type 2.
            if (interval > 120000L) {
                throw new DispatchException("request overdue")
                    .addSubMsg("interval=" + interval + ",validInterval=120000")
                    .addType("Timestamp").addSubType("2");
            }
        } catch (DispatchException e) {
            // Rethrown as is so the checks above keep their own sub-types instead of being wrapped
            // as sub-type 3.
            throw e;
        } catch (Exception e) {
            throw new DispatchException(e.getMessage()).addSubMsg("Exception=" + Log.getStackTraceString(e))
                .addType("Timestamp").addSubType("3");
        }
    }

    /**
     * 检查是否合法的Url
     */
    public static void checkUrl(String originUrl) throws DispatchException {
        if (TextUtils.isEmpty(originUrl)) {
            throw new DispatchException("error protocol,have you set real params?").addType("Url")
                .addSubMsg("url empty").addSubType("1");
        } else {
            Uri uri = Uri.parse(originUrl);
            if (uri == null || TextUtils.isEmpty(
                uri.getScheme()) || TextUtils.isEmpty(
                uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
                throw new DispatchException("error protocol,have you set real params?").addType("Url")
                    .addSubType("2").addSubMsg("url=" + originUrl);
            }
        }
    }
}
