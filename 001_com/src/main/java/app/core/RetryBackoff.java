/*
 * Produces exponential retry delays: each nextDelay call multiplies initialDelay by multiplier
 * raised to the count of earlier calls, adds optional jitter and caps the result at maxValue. The
 * with-methods configure it in a chain, and reset restarts the sequence.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;

public class RetryBackoff {
    public int multiplier = 2; // backoff的乘数
    public int attempts;
    public double jitterRatio; // backoff抖动系数
    public long maxValue = 10000; // delay的最大值
    public long initialDelay = 100;

    public RetryBackoff withMultiplier(int multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public RetryBackoff withJitterRatio(double jitterRatio) {
        this.jitterRatio = jitterRatio;
        return this;
    }

    public RetryBackoff withMaxValue(long maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public RetryBackoff withInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        return this;
    }

    public long nextDelay() {
        BigInteger m = BigInteger.valueOf(multiplier);
        BigInteger v = BigInteger.valueOf(initialDelay);
        // The post-increment uses the old count, so the defaults give 100, 200, 400 and so on;
        // BigInteger keeps the product from overflowing before the cap.
        BigInteger current = v.multiply(m.pow(attempts++));
        if (jitterRatio != 0) { // 需要加入抖动
            double d = Math.random();
            BigInteger dv =
                BigDecimal.valueOf(d).multiply(BigDecimal.valueOf(jitterRatio))
                    .multiply(new BigDecimal(current)).toBigInteger();
            // One random d sets both the size and the sign: d 0.25, ratio 0.5 and current 800 give
            // dv 100 and even r 2, so the delay is 700.
            int r = (int) Math.floor(d * 10.0);
            if ((r & 1) == 0) { // 随机决定减去或加上抖动
                current = current.subtract(dv);
            } else {
                current = current.add(dv);
            }
        }
        return current.min(BigInteger.valueOf(maxValue)).longValue();
    }

    public int getAttempts() {
        return attempts;
    }

    public void reset() {
        attempts = 0;
    }
}
