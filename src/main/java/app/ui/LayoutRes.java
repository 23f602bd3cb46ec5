/*
 * Holds a single compile-time layout resource identifier.
 */
package app.ui;

public final class LayoutRes {
    public static final int layoutId = 2130969438;
}
