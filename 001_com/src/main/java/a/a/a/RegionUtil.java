package a.a.a;

import com.nearme.common.util.AppUtil;

/**
 * The MSP SDK's region check: whether the device is set up outside China.
 */
public class RegionUtil {

    public static boolean isOversea() {
        return AppUtil.isOversea();
    }
}
