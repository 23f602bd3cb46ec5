/*
 * Holds one string resource ID, assigned once in a static initializer.
 */
package app.resources;

public final class StringResIds {
    public static final int titleStringId;

    static {
          titleStringId = 2131689472;
    }
}
