/*
 * Passes the start, stop and destroy lifecycle callbacks on to a set of Glide targets registered
 * through addObserver. The set is backed by a WeakHashMap, so a target that is no longer
 * referenced elsewhere can drop out of it without removeObserver being called.
 */
package app.lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class LifecycleDispatcher implements LifecycleListener {
  /**
   * Membership follows the targets' equals and hashCode, so adding the same target twice keeps a
   * single entry.
   */
  private final Set<Target<?>> observers =
      Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

  @Override
  public void onDestroy() {
    // Loops over a snapshot copy, so a target can add or remove observers during its own callback
    // without disturbing the loop.
    for (Target<?> lifecycle : Util.getSnapshot(observers)) {
      lifecycle.onDestroy();
    }
  }

  @Override
  public void onStop() {
    for (Target<?> lifecycle : Util.getSnapshot(observers)) {
      lifecycle.onStop();
    }
  }

  @Override
  public void onStart() {
    for (Target<?> lifecycle : Util.getSnapshot(observers)) {
      lifecycle.onStart();
    }
  }

  /** Clears all observers added by {@link #addObserver(Target)} */
  public void clearObservers() {
    observers.clear();
  }

  /** Returns the current observers as a list. */
  @NonNull
  public List<Target<?>> getObservers() {
    return Util.getSnapshot(observers);
  }

  public void addObserver(@NonNull Target<?> listener) {
    observers.add(listener);
  }

  public void removeObserver(@NonNull Target<?> listener) {
    observers.remove(listener);
  }
}
