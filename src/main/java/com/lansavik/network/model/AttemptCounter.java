/*
 * Counts request attempts against a limit that starts at Integer.MAX_VALUE / 4 (536,870,911) and
 * can be clamped to stop further attempts until a full reset. Callers record each attempt with
 * recordAttempt and check hasRemaining before the next one; getAttempt reports the 1-based number
 * of the attempt in progress.
 */
package com.lansavik.network.model;

/**
 * 辅助累计请求次数。
 * 计数为累计所有请求行为的总次数，计数可以进行重置。
 */
public class AttemptCounter {

    private int threshold = 10;

    /**
     * 表明当前计数器是否已经重置，取值为0或1
     */
    private int justReset = 0;

    private int count = 0;

    private int limit = count + 1;

    public AttemptCounter() {
        setUnbounded();
    }

    /**
     * 获取当前请求次数
     */
    public int getAttempt() {
        return count + 1;
    }

    /**
     * 记录请求次数
     */
    public void recordAttempt() {
        count++;
        if (justReset == 1) {
            justReset = 0;
        }
    }

    /**
     * 比较请求次数和次数限制。
     *
     * @return 当允许继续请求时返回true
     */
    public boolean hasRemaining() {
        return limit > count;
    }

    /**
     * 将次数限制设为当前计数，此后{@link #hasRemaining()}返回false，直到调用{@link #resetAll()}。
     */
    public void clampLimit() {
        // Example: after three recordAttempt calls count is 3, so limit becomes 3 and hasRemaining
        // checks 3 > 3, which is false.
        limit = count;
    }

    /**
     * 重置计数并解除次数限制。
     */
    public void resetAll() {
        justReset = 1;
        count = 0;
        setUnbounded();
    }

    private void setUnbounded() {
        limit = Integer.MAX_VALUE / 4;
    }
}
