/*
 * Forwards each static call unchanged to f0_2 (for a) or g0_2 (for the rest) and returns that
 * result; it holds no state of its own and extends i0_2.
 */
package w6;

import java.util.Map;

// Static facade delegating to the map helpers.
public final class d0_2 extends i0_2 {
    public static int a(int expectedSize) {
        return f0_2.a(expectedSize);
    }

    public static Map d() {
        return g0_2.d();
    }

    public static Map e(kotlin.Pair... pairs) {
        return g0_2.e(pairs);
    }

    public static Map i(Iterable iterable) {
        return g0_2.i(iterable);
    }

    public static Map l(Map map) {
        return g0_2.l(map);
    }
}
