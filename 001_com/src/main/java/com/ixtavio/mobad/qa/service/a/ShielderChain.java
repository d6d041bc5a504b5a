/*
 * Runs shielders in the order they were added to its Builder and stops at the first nonzero code,
 * so later shielders are not consulted for that ad type. The chain holds the Builder's own list
 * rather than a copy. Shielders added to the Builder after build() therefore also take part in
 * later checks.
 */
package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.mobad.qa.service.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截链
 */

public class ShielderChain {

    private final List<Shielder> shielders;

    public ShielderChain(Builder builder) {
        this.shielders = Builder.getShielders(builder);
    }

    /**
     * 检测方法
     *
     * @param adType 广告类型
     * @return 第一个非 0 的屏蔽结果，否则为 0
     */
    public int check(AdType adType) {
        if (shielders != null) {
            for (Shielder shielder : shielders) {
                int shieldResult = shielder.check(adType);
                if (shieldResult != 0) {
                    return shieldResult;
                }
            }
        }
        return 0;
    }

    /**
     * 构造器模式
     */
    public static class Builder {
        private List<Shielder> shielders = new ArrayList<>();

        public Builder() {
        }

        /**
         * 添加检测器
         *
         * @param iProcessor 检测器
         * @return 当前构造器
         * @throws NullPointerException 检测器为空时
         */
        public Builder add(Shielder iProcessor) throws NullPointerException {
            // Rejecting null here keeps check() from reaching a null entry while iterating.
            if (iProcessor == null) {
                throw new NullPointerException("iprocessor is null");
            }
            shielders.add(iProcessor);
            return this;
        }

        public ShielderChain build() {
            return new ShielderChain(this);
        }

        public static List getShielders(Builder builder) {
            return builder.shielders;
        }
    }
}
