package app.core;

import androidx.annotation.Nullable;

import com.fenrenia.pay.entity.PayInfo;

/**
 * 数据统计实现 that the pay SDK (PaySdkManager2) reports its events and order phases to.
 */
public interface PayStatisticProcessor {
    void doStat(String key, String arg);

    void doPayStat(String orderPhrase, @Nullable PayInfo info);
}
