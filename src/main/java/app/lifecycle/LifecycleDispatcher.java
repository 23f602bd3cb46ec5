package app.lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.lifecycle.m_2;
import e0.i_2;
import h0.k_2;

public final class LifecycleDispatcher implements m_2 {
  /**
   * Keys are held weakly: an observer no longer referenced elsewhere can drop out of this set
   * without removeObserver. Adding one already present keeps a single entry.
   */
  private final Set<i_2<?>> observers =
      Collections.newSetFromMap(new WeakHashMap<i_2<?>, Boolean>());

  @Override
  public void b() {
    // Dispatch order follows the hash-based set's iteration order, which is unspecified.
    for (i_2<?> lifecycle : k_2.j(observers)) {
      lifecycle.b();
    }
  }

  @Override
  public void e() {
    for (i_2<?> lifecycle : k_2.j(observers)) {
      lifecycle.e();
    }
  }

  @Override
  public void onStart() {
    for (i_2<?> lifecycle : k_2.j(observers)) {
      lifecycle.onStart();
    }
  }

  /** Clears all observers added by {@link #addObserver(i_2)} */
  public void clearObservers() {
    // Removes every observer, including any still referenced elsewhere.
    observers.clear();
  }

  /** Returns the current observers as a list. */
  @NonNull
  public List<i_2<?>> getObservers() {
    return k_2.j(observers);
  }

  public void addObserver(@NonNull i_2<?> listener) {
    observers.add(listener);
  }

  public void removeObserver(@NonNull i_2<?> listener) {
    observers.remove(listener);
  }
}
