/*
 * Error codes for anti-addiction failures, each turned into a display string by getShowCode: a
 * two-digit engine channel prefix followed by the code in hex, padded to six digits.
 */
package com.nearme.play.sdk.addiction.error;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.utils.PackageUtil;

public enum AntiAdditionErrorCode {

    //防沉迷请求配置失败
    ANTI_CONFIG_GET_FAIL(0x40101),
    //身份校验失败
    ANTI_CHECK_NAME_FAIL(0x40102);

    private int code;

    AntiAdditionErrorCode(int code){
        this.code = code;
    }

    public String getCode() {
        return code + "";
    }

    public String getHexCode() {

        return Integer.toHexString(code);
    }


    /**
     * 前两位为引擎通道类型：01 XRun，02 GameRun，03 其他；后接十六进制错误码
     * @return
     */
    public String getShowCode() {
        String hexCode = getHexCode();
        // Padding adds one zero only, so 0x40101 gives "40101" and then "040101"; under XRun the
        // result is "01040101".
        if (hexCode.length() < 6) {
            hexCode = '0' + hexCode;
        }
        StringBuilder sb = new StringBuilder();
        Context appContext = AppUtil.getAppContext();
        // XRun is checked before GameRun, so it wins if both match.
        if (PackageUtil.isXRunEngine(appContext)) {
            sb.append("01");
        } else if (PackageUtil.isGameRunEngine(appContext)) {
            sb.append("02");
        } else {
            sb.append("03");
        }

        sb.append(hexCode);
        return sb.toString();
    }
}
