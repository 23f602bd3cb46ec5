/*
 * Clamping functions for int and long, plus builders for an exclusive-end range and a descending
 * progression, reached through RangesKt.
 */
package range;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

class RangesKtHelper {
    public static IntRange until(int start, int end) {
        // end is exclusive, so the range stops at end - 1; for example, until(2, 5) is 2..4. At
        // Integer.MIN_VALUE that subtraction would wrap to Integer.MAX_VALUE, so the empty range
        // is returned instead.
        return end <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(start, end - 1);
    }

    public static int coerceAtLeast(int value, int min) {
        return value < min ? min : value;
    }

    public static long coerceAtLeast(long value, long min) {
        return value < min ? min : value;
    }

    public static int coerceAtMost(int value, int max) {
        return value > max ? max : value;
    }

    public static long coerceAtMost(long value, long max) {
        return value > max ? max : value;
    }

    public static int coerceIn(int value, int min, int max) {
        // An empty range is rejected rather than picking one bound. Otherwise, for example,
        // coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0.
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    public static long coerceIn(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    public static IntProgression downTo(int start, int end) {
        return IntProgression.Companion.fromClosedRange(start, end, -1);
    }
}
