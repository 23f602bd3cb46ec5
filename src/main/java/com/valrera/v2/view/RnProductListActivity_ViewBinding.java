/*
 * Connects a RnProductListActivity to the views in its layout and later releases them. The
 * constructor finds each view by id in the source view and stores a typed reference in one of the
 * activity's fields. For some views it attaches a DebouncingOnClickListener that calls one of the
 * activity's methods. Views that carry a listener are also kept in private fields here, so unbind
 * can detach them. unbind clears the target first, then nulls every bound activity field, then
 * removes each listener; a second call throws IllegalStateException.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RnProductListActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private RnProductListActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener later; views
   * bound without a listener need no reference here.
   */
  private View viewNavigatorTop;

  private View viewBack;

  private View viewChatBotClose;

  private View viewProductOrderLayout;

  private View viewFilterClear;

  private View viewNavigatorShare;

  private View viewShoppingBag;

  private View viewKeywordSearchCover;

  private View viewFilterSearch;

  private View viewChatBotFab;

  /**
   * Must run on the UI thread. findRequiredView fails if an id is missing from source, and the
   * quoted description, such as field 'appBarLayout', names the binding in that failure.
   */
  @UiThread
  public RnProductListActivity_ViewBinding(RnProductListActivity target, View source) {
    this.target = target;

    // Reused for every view that has a click handler, so the one found instance is cast for the
    // field, stored for unbinding and given the listener.
    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.product_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.product_category_name, "field 'tvHeaderTitle'", TextView.class);
    target.lyHistory = Utils.findRequiredViewAsType(source, R.id.product_history_ly, "field 'lyHistory'", ConstraintLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.product_history_rv, "field 'rvHistory'", RecyclerView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.product_total_count, "field 'tvTotalCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.product_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'rvProduct'", RecyclerView.class);
    target.tvNavigatorCount = Utils.findRequiredViewAsType(source, R.id.navigator_count, "field 'tvNavigatorCount'", TextView.class);
    // navigatorTop is found untyped and then cast, instead of using findRequiredViewAsType,
    // because the untyped view is also needed to attach the listener and to fill viewNavigatorTop.
    view = Utils.findRequiredView(source, R.id.navigator_top, "field 'navigatorTop' and method 'onNavigatorTop'");
    target.navigatorTop = Utils.castView(view, R.id.navigator_top, "field 'navigatorTop'", ImageView.class);
    viewNavigatorTop = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
    // onNavigatorTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    target.lyMdKeyword = Utils.findRequiredViewAsType(source, R.id.product_mdkeyword_ly, "field 'lyMdKeyword'", ConstraintLayout.class);
    target.rvMdKeyword = Utils.findRequiredViewAsType(source, R.id.product_mdkeyword_rv, "field 'rvMdKeyword'", RecyclerView.class);
    target.lySubTab = Utils.findRequiredViewAsType(source, R.id.sub_ly, "field 'lySubTab'", ConstraintLayout.class);
    target.subTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_nav, "field 'subTabLayout'", TabLayout.class);
    target.tvNavigatorMySize = Utils.findRequiredViewAsType(source, R.id.navigator_my_size, "field 'tvNavigatorMySize'", TextView.class);
    target.ivBrandBanner = Utils.findRequiredViewAsType(source, R.id.brand_banner, "field 'ivBrandBanner'", ImageView.class);
    target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
    target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
    // The id tvDetailKeyword must resolve to an EditText; the type check runs here at bind time,
    // so a layout that changes the widget type fails immediately rather than later.
    target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.tvDetailKeyword, "field 'etSearchKeyword'", EditText.class);
    // Same pattern as navigatorTop: one lookup serves the productOrderLayout field, the
    // onSortChoice listener and viewProductOrderLayout.
    view = Utils.findRequiredView(source, R.id.productOrderLayout, "field 'productOrderLayout' and method 'onSortChoice'");
    target.productOrderLayout = Utils.castView(view, R.id.productOrderLayout, "field 'productOrderLayout'", LinearLayout.class);
    viewProductOrderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortChoice();
      }
    });
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.productOrderValue, "field 'tvOrderName'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", ConstraintLayout.class);
    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.navigationMenuLayout, "field 'bottomMenuLayout'", ConstraintLayout.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_bot_close, "field 'chatBotClose' and method 'closeChatBot'");
    target.chatBotClose = Utils.castView(view, R.id.chat_bot_close, "field 'chatBotClose'", ImageView.class);
    viewChatBotClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeChatBot();
      }
    });
    target.brandLikeLayout = Utils.findRequiredViewAsType(source, R.id.product_brand_like, "field 'brandLikeLayout'", LinearLayout.class);
    target.brandLikeImage = Utils.findRequiredViewAsType(source, R.id.brandLike, "field 'brandLikeImage'", ImageView.class);
    // From here on, views get only a click handler and no activity field, so the private view*
    // field is the only reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.product_back_ly, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigatorShare, "method 'onNavigatorShare'");
    viewNavigatorShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_header_cart, "method 'goToShoppingBag'");
    viewShoppingBag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToShoppingBag();
      }
    });
    view = Utils.findRequiredView(source, R.id.keywordSearchCover, "method 'onSearchKeyword'");
    viewKeywordSearchCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchKeyword();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_search_filter, "method 'onFilterSearch'");
    viewFilterSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterClear, "method 'onFilterClear'");
    viewFilterClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bot_fab, "method 'openChatBot'");
    viewChatBotFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChatBot();
      }
    });
  }

  /**
   * Reads target into a local and clears this.target before any other work. A call on a binding
   * that was already unbound throws IllegalStateException instead of nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RnProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the layout, so the views can be
    // collected after the activity is gone.
    target.appBarLayout = null;
    target.tvHeaderTitle = null;
    target.lyHistory = null;
    target.rvHistory = null;
    target.tvTotalCount = null;
    target.refreshLayout = null;
    target.rvProduct = null;
    target.tvNavigatorCount = null;
    target.navigatorTop = null;
    target.lyMdKeyword = null;
    target.rvMdKeyword = null;
    target.lySubTab = null;
    target.subTabLayout = null;
    target.tvNavigatorMySize = null;
    target.ivBrandBanner = null;
    target.lyBadgeView = null;
    target.tvBadgeValue = null;
    target.etSearchKeyword = null;
    target.productOrderLayout = null;
    target.tvOrderName = null;
    target.filterLayout = null;
    target.filterRecycler = null;
    target.bottomMenuLayout = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;
    target.brandLikeLayout = null;
    target.brandLikeImage = null;

    // Removing the listeners frees the anonymous listener objects, each of which captures target,
    // so the views no longer keep the activity reachable.
    viewNavigatorTop.setOnClickListener(null);
    viewNavigatorTop = null;
    viewProductOrderLayout.setOnClickListener(null);
    viewProductOrderLayout = null;
    viewChatBotClose.setOnClickListener(null);
    viewChatBotClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNavigatorShare.setOnClickListener(null);
    viewNavigatorShare = null;
    viewShoppingBag.setOnClickListener(null);
    viewShoppingBag = null;
    viewKeywordSearchCover.setOnClickListener(null);
    viewKeywordSearchCover = null;
    viewFilterSearch.setOnClickListener(null);
    viewFilterSearch = null;
    viewFilterClear.setOnClickListener(null);
    viewFilterClear = null;
    viewChatBotFab.setOnClickListener(null);
    viewChatBotFab = null;
  }
}
