/*
 * A chainable string-preference editor: put, remove and commit return the editor so calls can be
 * strung together.
 */
package app.core;

public interface PreferenceEditor {
    PreferenceEditor commit();

    String getString(String key, String defaultValue);

    PreferenceEditor putString(String key, String value);

    PreferenceEditor remove(String key);

    public static final class PreferenceEditorDefaults {
        // Bit 2 in flags means the default value was omitted, so null is passed instead.
        public static String getStringWithDefaults(PreferenceEditor editor, String key, String defaultValue, int flags, Object marker) {
            // A non-null marker fails at once, before any lookup is made.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
            }
            // Example: flags 2 or 3 calls getString(key, null); flags 0 passes defaultValue
            // through unchanged.
            return editor.getString(key, (flags & 2) != 0 ? null : defaultValue);
        }
    }
}
