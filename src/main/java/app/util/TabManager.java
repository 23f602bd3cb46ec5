/*
 * Keeps one process-wide TabManager that records which bottom tab is current, with codes 301 to
 * 306 and none as the fallback. getInstance returns null until initialize or reinitialize has run.
 */
package app.util;

import android.content.Context;

public class TabManager {

  public enum Tab {
    home(301), search(302), size(303), wish(304),
    my(305), none(306);

    private final int value;
    Tab(int value) { this.value = value; }
    public int getValue() { return value; }
  }

  private static TabManager instance;
  private Context context;
  private Tab currentTab;

  private TabManager(Context context) {
    this.context = context;
  }

  /**
   * With refresh, a new instance replaces the old one, so the recorded current tab is lost;
   * without refresh, an existing instance is kept.
   */
  public static void reinitialize(Context context, boolean refresh) {
    if (refresh) {
      instance = new TabManager(context);
    } else {
      if (instance == null) instance = new TabManager(context);
    }
  }

  public static TabManager getInstance() {
    return instance;
  }

  public static void initialize(Context context) {
    reinitialize(context, false);
  }

  public boolean isCurrentTab(Tab tab) {
    return currentTab != null && tab.getValue() == currentTab.getValue();
  }

  public int getCurrentTabValue() {
    Tab tab = currentTab;
    if (tab == null) tab = Tab.none;
    return tab.getValue();
  }

  public void setCurrentTab(Tab tab) {
    this.currentTab = tab;
  }
}
