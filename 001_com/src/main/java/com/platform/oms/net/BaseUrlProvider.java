/*
 * Picks the server base URL for each environment, decoding the string through UCCommonXor8Provider
 * on every call because it is stored only in encoded form. The public getters choose between an
 * oversea and a China variant using UCRuntimeEnvironment.sIsExp, and RetrofitHelper calls one of
 * them once when it builds its client.
 */
package com.platform.oms.net;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import org.jetbrains.annotations.NotNull;

public class BaseUrlProvider {

    @NotNull
    private static String getOverseaRelease() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''}k%ixa%od&`mq|ixegjadm&kge'gi}|`'");
    }

    @NotNull
    private static String getOverseaTest1() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''}k%g~mz{mi%gi}|`%|m{|&\u007fifqgd&kge'");
    }

    @NotNull
    private static String getOverseaTest3() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''}k;%g~mz{mi%gi}|`%|m{|&\u007fifqgd&kge'");
    }

    @NotNull
    private static String getChinaRelease() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''ixa%}k&`mq|ixegja&kge'gi}|`'");
    }

    @NotNull
    private static String getChinaTest1() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''}k%gi}|`%|m{|&\u007fifqgd&kge'");
    }

    @NotNull
    private static String getChinaTest3() {
        return UCCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''}k;%gi}|`%|m{|&\u007fifqgd&kge'");
    }

    /**
     * sIsExp true selects the oversea string, false the China one.
     */
    @NotNull
    public static String getRelease() {
        return UCRuntimeEnvironment.sIsExp ? getOverseaRelease() : getChinaRelease();
    }

    /**
     * Returns the China test value whichever way sIsExp is set.
     */
    @NotNull
    public static String getTest1() {
        return getChinaTest1();
    }

    @NotNull
    public static String getTest3() {
        return UCRuntimeEnvironment.sIsExp ? getOverseaTest3() : getChinaTest3();
    }
}
