/*
 * Holds three layout resource IDs as int constants, each assigned once in a static initializer.
 */
package app.resources;

public final class LayoutResIds {
    public static final int mainLayoutId, dialogLayoutId, itemLayoutId;

    static {
       mainLayoutId = 2131427330;
       dialogLayoutId = 2131427360;
       itemLayoutId = 2131427372;
    }
}
