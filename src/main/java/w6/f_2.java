/*
 * Each static method hands its arguments to i_2 (for b) or to j_2, its own superclass, and returns
 * that call's result without change.
 */
package w6;

import java.util.List;

// Static facade delegating to the array helpers.
public final class f_2 extends j_2 {
    public static List b(Object[] array) {
        return i_2.b(array);
    }

    public static boolean g(Object[] array, Object element) {
        return j_2.g(array, element);
    }

    public static char j(char[] chars) {
        return j_2.j(chars);
    }

    public static Object k(Object[] array) {
        return j_2.k(array);
    }
}
