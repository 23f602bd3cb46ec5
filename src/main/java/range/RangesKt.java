/*
 * Public entry point for the range helpers: each of its eight static methods passes its arguments
 * unchanged to the same-named RangesKtHelper overload and returns that result, so clamping and
 * range building behave exactly as defined there.
 */
package range;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class RangesKt extends RangesKtHelper {
    public static int coerceAtLeast(int value, int min) {
        return RangesKtHelper.coerceAtLeast(value, min);
    }

    public static long coerceAtLeast(long value, long min) {
        return RangesKtHelper.coerceAtLeast(value, min);
    }

    public static int coerceAtMost(int value, int max) {
        return RangesKtHelper.coerceAtMost(value, max);
    }

    public static long coerceAtMost(long value, long max) {
        return RangesKtHelper.coerceAtMost(value, max);
    }

    public static int coerceIn(int value, int min, int max) {
        return RangesKtHelper.coerceIn(value, min, max);
    }

    public static long coerceIn(long value, long min, long max) {
        return RangesKtHelper.coerceIn(value, min, max);
    }

    /**
     * Counts down by one with both ends included; for example, downTo(3, 1) gives 3, 2, 1.
     */
    public static IntProgression downTo(int start, int end) {
        return RangesKtHelper.downTo(start, end);
    }

    public static IntRange until(int start, int end) {
        return RangesKtHelper.until(start, end);
    }
}
