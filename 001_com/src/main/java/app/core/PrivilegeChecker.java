/*
 * Validation steps for dispatched requests. Each static check either returns normally or throws a
 * GameDispatchException that carries a message, a type tag and, for some checks, a sub-type and a
 * diagnostic sub-message. The checks compare the calling package with an expected one and a
 * package signature with that of the android package. They also test a path against privilege
 * prefixes, the completeness of a privilege DTO, the freshness of a ts timestamp, and the shape of
 * a URL. They share no state; callers choose the order and stop at the first exception.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;

import java.util.Map;

import org.brivirel.dispatch.exception.GameDispatchException;

public class PrivilegeChecker {
    public static void verifyCallingPackage(String callingPkg, String privilegePkg) throws GameDispatchException {
        // A null or empty callingPkg fails even when privilegePkg is also empty, because the
        // emptiness test runs before equals.
        if (TextUtils.isEmpty(callingPkg) || !callingPkg.equals(privilegePkg)) {
            String message = "fail to match package,have you set real origin?";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addSubMsg("callingPkg=" + callingPkg + ",priPkg= " + privilegePkg);
            exception.addType("CallingPkg");
            throw exception;
        }
    }

    public static void verifyPackageSignature(Context context, String pkg) throws GameDispatchException {
        // Only a pkg whose signature string equals that of the android package passes, and a
        // missing pkg signature fails outright.
        String platformSign = SignatureUtils.getSignature(context, "android");
        String pkgSign = SignatureUtils.getSignature(context, pkg);
        if (TextUtils.isEmpty(pkgSign) || !pkgSign.equals(platformSign)) {
            String message = "error pkg signature";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addSubMsg("pkg=" + pkg + "platformSign= " + platformSign + ", pkgSign = " + pkgSign);
            exception.addType("PlatformSign");
            throw exception;
        }
    }

    public static void checkPrivilege(String privilege, String path) throws GameDispatchException {
        // Prefix match ignoring case: path /Game/Start passes a privilege mapped to /game, and the
        // first match returns. If the privilege maps to no prefixes, the loop never runs and the
        // call ends in permission denied.
        for (String prefix : PrivilegeUtils.mapPackagePaths(privilege)) {
            if (path.toLowerCase().startsWith(prefix.toLowerCase())) {
                return;
            }
        }
        String message = "permission denied";
        GameDispatchException exception = new GameDispatchException(message);
        exception.addSubMsg("path=" + path + ",privilege= " + privilege);
        exception.addType("Privilege");
        throw exception;
    }

    public static void validatePrivilegeDto(JPrivilegeDto jPrivilegeDto) throws GameDispatchException {
        // Checks run in order: null, secret, package name, privileges. Sub-type 1 to 4 shows which
        // one failed first, and only the null case leaves the DTO text out of the sub-message.
        if (jPrivilegeDto == null) {
            String message = "fail to get privilege dto";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addType("PrivilegeDto");
            exception.addSubType("1");
            throw exception;
        } else if (TextUtils.isEmpty(jPrivilegeDto.getSecret())) {
            String message = "fail to get privilege secret";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addType("PrivilegeDto");
            exception.addSubMsg("privilegeDto=" + jPrivilegeDto.toString());
            exception.addSubType("2");
            throw exception;
        } else if (TextUtils.isEmpty(jPrivilegeDto.getPkgName())) {
            String message = "fail to get privilege package";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addSubMsg("privilegeDto=" + jPrivilegeDto.toString());
            exception.addType("PrivilegeDto");
            exception.addSubType("3");
            throw exception;
        } else if (TextUtils.isEmpty(jPrivilegeDto.getPrivileges())) {
            String message = "fail to get privileges";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addSubMsg("privilegeDto=" + jPrivilegeDto.toString());
            exception.addType("PrivilegeDto");
            exception.addSubType("4");
            throw exception;
        }
    }

    public static void checkTimestamp(Map<String, String> map) throws GameDispatchException {
        try {
            // A missing or non-numeric ts makes parseLong throw NumberFormatException, which the
            // generic catch turns into sub-type 3.
            long timestamp = Long.parseLong(map.get("ts"));
            long currentTimeMillis = System.currentTimeMillis();
            // A ts later than the device clock fails as sub-type 1.
            if (currentTimeMillis < timestamp) {
                String message = "system time error,please use the correct time";
                GameDispatchException exception = new GameDispatchException(message);
                exception.addSubMsg("now=" + currentTimeMillis + ",timestamp=" + timestamp);
                exception.addType("Timestamp");
                exception.addSubType("1");
                throw exception;
            }
            // The clock is read again, so interval may be slightly larger than in the check above.
            // Example: ts 1000 and now 125000 give interval 124000, above 120000, so sub-type 2;
            // an interval of exactly 120000 still passes.
            long interval = System.currentTimeMillis() - timestamp;
            if (interval > 120000) {
                String message = "request overdue";
                GameDispatchException exception = new GameDispatchException(message);
                exception.addSubMsg("interval=" + interval + ",validInterval=120000");
                exception.addType("Timestamp");
                exception.addSubType("2");
                throw exception;
            }
        } catch (GameDispatchException e) {
            // keep the specific timestamp errors raised above
            throw e;
        } catch (Exception e) {
            // The cause's message is copied as is and may be null; the full stack trace goes into
            // the sub-message.
            String message = e.getMessage();
            GameDispatchException exception = new GameDispatchException(message);
            exception.addSubMsg("Exception=" + Log.getStackTraceString(e));
            exception.addType("Timestamp");
            exception.addSubType("3");
            throw exception;
        }
    }

    public static void checkUrl(String url) throws GameDispatchException {
        // A null or empty url fails as sub-type 1 before any parsing.
        if (TextUtils.isEmpty(url)) {
            String message = "error protocol,have you set real params?";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addType("Url");
            exception.addSubMsg("url empty");
            exception.addSubType("1");
            throw exception;
        }
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
            String message = "error protocol,have you set real params?";
            GameDispatchException exception = new GameDispatchException(message);
            exception.addType("Url");
            exception.addSubType("2");
            exception.addSubMsg("url=" + url);
            throw exception;
        }
    }
}
