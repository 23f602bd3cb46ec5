/*
 * Gathers static collection entry points in one class, each forwarding its arguments unchanged to
 * the same-named static method on w_2, n_2, o_2, p_2 or t_2 and returning that result. It keeps no
 * state and adds no checks, so null or empty arguments reach the target as given and any exception
 * thrown there propagates to the caller.
 */
package w6;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

// Static facade delegating to the collection helpers.
public final class m_2 extends w_2 {
    public static Set B(Iterable iterable) {
        return w_2.B(iterable);
    }

    public static Set C(Iterable iterable) {
        return w_2.C(iterable);
    }

    public static List b(Object element) {
        return n_2.b(element);
    }

    public static List c() {
        return o_2.c();
    }

    public static int d(List list) {
        return o_2.d(list);
    }

    public static List e(Object... elements) {
        return o_2.e(elements);
    }

    public static List f(Object... elements) {
        return o_2.f(elements);
    }

    public static List g(List list) {
        return o_2.g(list);
    }

    /**
     * Returns nothing; any effect comes from o_2.h alone.
     */
    public static void h() {
        o_2.h();
    }

    public static int i(Iterable iterable, int index) {
        return p_2.i(iterable, index);
    }

    public static boolean k(Collection collection, Iterable elements) {
        return t_2.k(collection, elements);
    }

    public static List l(Iterable iterable) {
        return w_2.l(iterable);
    }

    public static Object n(List list) {
        return w_2.n(list);
    }

    /**
     * All ten arguments go through untouched, including the int mask and the trailing Object; m_2
     * does not read them.
     */
    public static Appendable p(Iterable iterable, Appendable appendable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.functions.Function1 transform, int mask, Object obj) {
        return w_2.p(iterable, appendable, separator, prefix, postfix, limit, truncated, transform, mask, obj);
    }

    /**
     * Same pass-through shape as p but without the Appendable, returning the String that w_2.r
     * produces.
     */
    public static String r(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.functions.Function1 transform, int mask, Object obj) {
        return w_2.r(iterable, separator, prefix, postfix, limit, truncated, transform, mask, obj);
    }

    public static Comparable s(Iterable iterable) {
        return w_2.s(iterable);
    }

    public static List t(Collection collection, Object element) {
        return w_2.t(collection, element);
    }

    public static Object u(Iterable iterable) {
        return w_2.u(iterable);
    }

    public static List w(Iterable iterable, Comparator comparator) {
        return w_2.w(iterable, comparator);
    }

    public static List y(Iterable iterable) {
        return w_2.y(iterable);
    }
}
