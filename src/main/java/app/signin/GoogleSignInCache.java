package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * A utility class that provides access to a cache of data from the user's most recent Google
 * sign-in.
 */
public class GoogleSignInCache {
  /** Lock for the most recently instantiated signInCache instance. */
  private static final Lock instanceLock = new ReentrantLock();

  /** The most recently instantiated instance of the signInCache class */
  @Nullable private static GoogleSignInCache instance;

  /** Lock for reading and writing to the SharedPreferences. */
  private final Lock prefsLock = new ReentrantLock();

  /** Where data from previous sign-ins are saved. */
  private final SharedPreferences prefs;

  /**
   * Gets (and if necessary creates) a signInCache instance associated with the specified {@link
   * Context}.
   */
  @NonNull
  public static GoogleSignInCache getInstance(@NonNull Context context) {
    Preconditions.checkNotNull(context);
    // The lock makes the null check and creation one step, so concurrent first callers share one
    // instance.
    instanceLock.lock();
    try {
      if (instance == null) {
        // Only the application context is kept, so the shared instance holds no activity. Later
        // calls with other contexts still return this first instance.
        instance = new GoogleSignInCache(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  /** @param context The context that signInCache uses to save and restore user sign-in data. */
  GoogleSignInCache(Context context) {
    // Private mode, so the file is readable only by this app.
    prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  /**
   * Returns the most recently signed-in account used by sign-in, or null if there was no
   * previously-signed-in account.
   */
  @Nullable
  public GoogleSignInAccount getSavedAccount() {
    GoogleSignInAccount googleSignInAccount;

    // Read the ID for the most recently signed in account from SharedPreferences
    String accountId = getStoredString("defaultGoogleSignInAccount");

    // TextUtils.isEmpty treats both a missing (null) and an empty stored ID as "no account".
    if (!TextUtils.isEmpty(accountId)) {
      // If there was an ID saved, read the account using that ID
      String savedDataKey = buildPrefKey("googleSignInAccount", accountId);
      String accountJson = getStoredString(savedDataKey);
      if (accountJson != null) {
        try {
          // Stored JSON that fails to parse yields null, the same result as no saved account.
          googleSignInAccount = GoogleSignInAccount.zab(accountJson);
        } catch (JSONException e) {
          googleSignInAccount = null;
        }
        return googleSignInAccount;
      }
    }

    // If there wasn't a saved ID, or no account was stored for the ID, return null.
    return null;
  }

  /**
   * Returns null when the key is absent; every read goes through prefsLock.
   */
  @Nullable
  protected final String getStoredString(@NonNull String key) {
    prefsLock.lock();
    try {
      return prefs.getString(key, null);
    } finally {
      prefsLock.unlock();
    }
  }

  /** Builds a key for a SharedPreferences value by joining the parts with a ':' separator. */
  private static final String buildPrefKey(String prefix, String value) {
    // For prefix "a" and value "b" the result is "a:b".
    return prefix + ":" + value;
  }
}
