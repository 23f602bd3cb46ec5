/*
 * Binds ProductListActivity's layout to its fields and click handlers. The constructor looks up
 * each required view by id and assigns typed views to the activity's fields. For clickable views,
 * it keeps the view in a private field and installs a debouncing listener that calls the matching
 * activity method. unbind clears the target, nulls every field the constructor assigned and
 * detaches every listener it installed, so the activity holds no views and the views no longer
 * call into the activity. The constructor and unbind must stay in step: each field or listener
 * added to one needs its counterpart in the other.
 */
package com.valrera.v2.r2.view;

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

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  /**
   * Clickable views are held here so that unbind can remove their listeners. Six of them (header
   * cart, back, search filter, filter clear, keyword search cover and share) have no field on the
   * activity, so these fields are the binding's only handle on them.
   */
  private View discountLayoutView;

  private View productOrderLayoutView;

  private View navigatorTopView;

  private View headerCartView;

  private View backLayoutView;

  private View searchFilterView;

  private View filterClearView;

  private View keywordSearchCoverView;

  private View navigatorShareView;

  /**
   * Runs on the UI thread. findRequiredView and findRequiredViewAsType throw if the id is absent
   * or the view has another type, and the quoted description names the field or method in that
   * error.
   */
  @UiThread
  public ProductListActivity_ViewBinding(final ProductListActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.product_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.product_category_name, "field 'headerTitle'", TextView.class);
    target.badgeLayout = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeLayout'", ConstraintLayout.class);
    target.badgeCount = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'badgeCount'", TextView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.product_history_ly, "field 'historyLayout'", ConstraintLayout.class);
    target.mdKeywordLayout = Utils.findRequiredViewAsType(source, R.id.product_mdkeyword_ly, "field 'mdKeywordLayout'", ConstraintLayout.class);
    target.brandBanner = Utils.findRequiredViewAsType(source, R.id.brand_banner, "field 'brandBanner'", ImageView.class);
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.product_history_rv, "field 'historyRecycler'", RecyclerView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast into the field. This way the instance stored on the activity is the same one that gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout' and method 'goDiscount'");
    target.discountLayout = Utils.castView(view, R.id.discountLayout, "field 'discountLayout'", ConstraintLayout.class);
    discountLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still pending,
    // so a quick double tap calls goDiscount only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goDiscount();
      }
    });
    target.discountCoach = Utils.findRequiredViewAsType(source, R.id.discountCoach, "field 'discountCoach'", TextView.class);
    target.mdKeywordRecycler = Utils.findRequiredViewAsType(source, R.id.product_mdkeyword_rv, "field 'mdKeywordRecycler'", RecyclerView.class);
    target.subTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_ly, "field 'subTabLayout'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sub_nav, "field 'tabLayout'", TabLayout.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.product_total_count, "field 'totalCount'", TextView.class);
    // The sort entry point: the layout is kept as a field and its clicks call onSortChoice.
    view = Utils.findRequiredView(source, R.id.productOrderLayout, "field 'productOrderLayout' and method 'onSortChoice'");
    target.productOrderLayout = Utils.castView(view, R.id.productOrderLayout, "field 'productOrderLayout'", LinearLayout.class);
    productOrderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortChoice();
      }
    });
    target.productOrderName = Utils.findRequiredViewAsType(source, R.id.productOrderValue, "field 'productOrderName'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", ConstraintLayout.class);
    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
    target.inputKeyword = Utils.findRequiredViewAsType(source, R.id.tvDetailKeyword, "field 'inputKeyword'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.product_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.productRecycler = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productRecycler'", RecyclerView.class);
    target.brandLikeLayout = Utils.findRequiredViewAsType(source, R.id.product_brand_like, "field 'brandLikeLayout'", LinearLayout.class);
    target.brandLikeImage = Utils.findRequiredViewAsType(source, R.id.brandLike, "field 'brandLikeImage'", ImageView.class);
    target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.navigationMenuLayout, "field 'bottomMenuLayout'", ConstraintLayout.class);
    target.navigatorCount = Utils.findRequiredViewAsType(source, R.id.navigator_count, "field 'navigatorCount'", TextView.class);
    // navigator_top is both an ImageView field on the activity and a click target that calls
    // onNavigatorTop.
    view = Utils.findRequiredView(source, R.id.navigator_top, "field 'navigatorTop' and method 'onNavigatorTop'");
    target.navigatorTop = Utils.castView(view, R.id.navigator_top, "field 'navigatorTop'", ImageView.class);
    navigatorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    target.navigatorMySize = Utils.findRequiredViewAsType(source, R.id.navigator_my_size, "field 'navigatorMySize'", TextView.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chat_bot_layout, "field 'chatBotLayout'", ConstraintLayout.class);
    // Method-only bindings start here. Each view goes into a private field for unbind but is never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.product_header_cart, "method 'goToShoppingBag'");
    headerCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToShoppingBag();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_back_ly, "method 'onBack'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_search_filter, "method 'onFilterSearch'");
    searchFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterClear, "method 'onFilterClear'");
    filterClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClear();
      }
    });
    // The keyword search cover has its own click handler, separate from the inputKeyword EditText
    // bound above.
    view = Utils.findRequiredView(source, R.id.keywordSearchCover, "method 'onSearchKeyword'");
    keywordSearchCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchKeyword();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigatorShare, "method 'onShare'");
    navigatorShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
  }

  /**
   * target is checked and cleared before any field is touched, so a second call throws without
   * changing anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, so the activity keeps no references into
    // the destroyed layout.
    target.appBarLayout = null;
    target.headerTitle = null;
    target.badgeLayout = null;
    target.badgeCount = null;
    target.historyLayout = null;
    target.mdKeywordLayout = null;
    target.brandBanner = null;
    target.historyRecycler = null;
    target.discountLayout = null;
    target.discountCoach = null;
    target.mdKeywordRecycler = null;
    target.subTabLayout = null;
    target.tabLayout = null;
    target.totalCount = null;
    target.productOrderLayout = null;
    target.productOrderName = null;
    target.filterLayout = null;
    target.filterRecycler = null;
    target.inputKeyword = null;
    target.refreshLayout = null;
    target.productRecycler = null;
    target.brandLikeLayout = null;
    target.brandLikeImage = null;
    target.bottomMenuLayout = null;
    target.navigatorCount = null;
    target.navigatorTop = null;
    target.navigatorMySize = null;
    target.chatBotLayout = null;

    // Each listener is removed before its field is cleared, because the field is the binding's
    // only way to reach the view. The anonymous listeners hold the activity, and removing them
    // stops later clicks from reaching it.
    discountLayoutView.setOnClickListener(null);
    discountLayoutView = null;
    productOrderLayoutView.setOnClickListener(null);
    productOrderLayoutView = null;
    navigatorTopView.setOnClickListener(null);
    navigatorTopView = null;
    headerCartView.setOnClickListener(null);
    headerCartView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    searchFilterView.setOnClickListener(null);
    searchFilterView = null;
    filterClearView.setOnClickListener(null);
    filterClearView = null;
    keywordSearchCoverView.setOnClickListener(null);
    keywordSearchCoverView = null;
    navigatorShareView.setOnClickListener(null);
    navigatorShareView = null;
  }
}
