/*
 * Wraps the app's default SharedPreferences in typed get, put and remove calls that never throw:
 * any exception goes to AppLog.reportError, and a getter then returns its default. Getters and
 * removePref take an Object and act only when it is a Context; for anything else, including null,
 * they return the default or do nothing. The put methods skip a null or empty key and use commit,
 * so the value is written on the calling thread before the call returns.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsUtils {

  /**
   * Returns false for a missing key, a non-Context argument or a failure, such as a stored value
   * of another type making getBoolean throw.
   */
  public static boolean getBooleanPref(Object obj, String key) {
    try {
      if (obj instanceof Context) {
        Context context = Context.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) return prefs.getBoolean(key, false);
      } else if (obj instanceof Activity) {
        Activity activity = Activity.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) return prefs.getBoolean(key, false);
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
    return false;
  }

  /**
   * defValue comes back both when the key is missing and when reading fails, so callers can't tell
   * the two cases apart.
   */
  public static int getIntPref(Object obj, String key, int defValue) {
    try {
      if (obj instanceof Context) {
        Context context = Context.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) return prefs.getInt(key, defValue);
      } else if (obj instanceof Activity) {
        Activity activity = Activity.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) return prefs.getInt(key, defValue);
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
    return defValue;
  }

  public static long getLongPref(Object obj, String key, long defValue) {
    try {
      if (obj instanceof Context) {
        Context context = Context.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) return prefs.getLong(key, defValue);
      } else if (obj instanceof Activity) {
        Activity activity = Activity.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) return prefs.getLong(key, defValue);
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
    return defValue;
  }

  /**
   * A missing key reads as the empty string, which AppHelper.getSavedLocales treats as nothing
   * saved.
   */
  public static String getStringPref(Object obj, String key) {
    try {
      if (obj instanceof Context) {
        Context context = Context.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) return prefs.getString(key, "");
      } else if (obj instanceof Activity) {
        Activity activity = Activity.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) return prefs.getString(key, "");
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
    return "";
  }

  /**
   * Each call opens its own editor and commits one key, so several puts in a row mean several
   * separate writes.
   */
  public static void putBooleanPref(Context context, String key, boolean value) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null && !TextUtils.isEmpty(key)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  public static void putIntPref(Context context, String key, int value) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null && !TextUtils.isEmpty(key)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  public static void putLongPref(Context context, String key, long value) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null && !TextUtils.isEmpty(key)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  /**
   * A null value passed to SharedPreferences.Editor.putString removes the key, so a later
   * getStringPref returns the empty string.
   */
  public static void putStringPref(Context context, String key, String value) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null && !TextUtils.isEmpty(key)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  /**
   * Unlike the put methods, this does not check the key for emptiness before calling remove.
   */
  public static void removePref(Object obj, String key) {
    try {
      if (obj instanceof Context) {
        Context context = Context.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
          SharedPreferences.Editor editor = prefs.edit();
          editor.remove(key);
          editor.commit();
        }
      } else if (obj instanceof Activity) {
        Activity activity = Activity.class.cast(obj);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) {
          SharedPreferences.Editor editor = prefs.edit();
          editor.remove(key);
          editor.commit();
        }
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }
}
