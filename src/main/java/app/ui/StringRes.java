/*
 * Holds a single compile-time string resource identifier.
 */
package app.ui;

public final class StringRes {
    public static final int stringId = 2131886445;
}
