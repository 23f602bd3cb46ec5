/*
 * Holds one lazily created instance wrapping a Context. init creates it only on the first call,
 * while reinitialize with forceUpdate true always replaces it.
 */
package app.util;

import android.content.Context;

public class AppContextHolder {
    private static AppContextHolder instance;
    private Context context;

    private AppContextHolder(Context context) {
        this.context = context;
    }

    public static void reinitialize(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            instance = new AppContextHolder(context);
        } else if (instance == null) {
            instance = new AppContextHolder(context);
        }
    }

    public static void init(Context context) {
        reinitialize(context, false);
    }
}
