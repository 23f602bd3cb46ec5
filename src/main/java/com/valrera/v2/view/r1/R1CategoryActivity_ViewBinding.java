/*
 * Connects R1CategoryActivity's annotated fields to views in the given source tree and attaches
 * click handlers. categoryMy goes to moveToMyPage, categoryClose to onClose, noMemberCover to
 * showLogin and allBrands to moveToAllBrands. Each clickable view is also kept in a field so
 * unbind can detach its listener. unbind clears the activity's view fields and listeners once and
 * throws if called again.
 */
package com.valrera.v2.view.r1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class R1CategoryActivity_ViewBinding implements Unbinder {
  private R1CategoryActivity target;

  /**
   * Kept only so unbind can remove the click listener. The same view is also the activity's
   * categoryMy field.
   */
  private View viewCategoryMy;

  private View viewCategoryClose;

  private View viewNoMemberCover;

  private View viewAllBrands;

  @UiThread
  public R1CategoryActivity_ViewBinding(final R1CategoryActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required: a layout without this id makes binding fail at once rather than
    // leaving a null field. The description string names the field and method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.categoryMy, "field 'categoryMy' and method 'moveToMyPage'");
    target.categoryMy = Utils.castView(view, R.id.categoryMy, "field 'categoryMy'", LinearLayout.class);
    viewCategoryMy = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the main
    // thread runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToMyPage();
      }
    });
    target.nonmemberLayout = Utils.findRequiredViewAsType(source, R.id.nonmemberLayout, "field 'nonmemberLayout'", ConstraintLayout.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.memberLayout, "field 'memberLayout'", ConstraintLayout.class);
    target.member = Utils.findRequiredViewAsType(source, R.id.member, "field 'member'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'categoryLayout'", ConstraintLayout.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.categoryLabel, "field 'categoryLabel'", TextView.class);
    target.categoryRecycler = Utils.findRequiredViewAsType(source, R.id.categoryRecycler, "field 'categoryRecycler'", RecyclerView.class);
    target.serviceLayout = Utils.findRequiredViewAsType(source, R.id.serviceLayout, "field 'serviceLayout'", ConstraintLayout.class);
    target.serviceLabel = Utils.findRequiredViewAsType(source, R.id.serviceLabel, "field 'serviceLabel'", TextView.class);
    target.serviceRecycler = Utils.findRequiredViewAsType(source, R.id.serviceRecycler, "field 'serviceRecycler'", RecyclerView.class);
    target.brandLayout = Utils.findRequiredViewAsType(source, R.id.brandLayout, "field 'brandLayout'", ConstraintLayout.class);
    target.brandLabel = Utils.findRequiredViewAsType(source, R.id.brandLabel, "field 'brandLabel'", TextView.class);
    target.brandPager = Utils.findRequiredViewAsType(source, R.id.brandPager, "field 'brandPager'", ViewPager2.class);
    target.brandIndicator = Utils.findRequiredViewAsType(source, R.id.brandIndicator, "field 'brandIndicator'", ScrollingPagerIndicator.class);
    // These three views have no field in the activity and are looked up only to attach their
    // handlers.
    view = Utils.findRequiredView(source, R.id.categoryClose, "method 'onClose'");
    viewCategoryClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.noMemberCover, "method 'showLogin'");
    viewNoMemberCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.allBrands, "method 'moveToAllBrands'");
    viewAllBrands = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToAllBrands();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    R1CategoryActivity target = this.target;
    // Clearing target first makes a second unbind fail fast. The activity's onDestroy catches that
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryMy = null;
    target.nonmemberLayout = null;
    target.memberLayout = null;
    target.member = null;
    target.scrollView = null;
    target.categoryLayout = null;
    target.categoryLabel = null;
    target.categoryRecycler = null;
    target.serviceLayout = null;
    target.serviceLabel = null;
    target.serviceRecycler = null;
    target.brandLayout = null;
    target.brandLabel = null;
    target.brandPager = null;
    target.brandIndicator = null;

    // Removing the listeners drops the references that these views hold back to the activity.
    viewCategoryMy.setOnClickListener(null);
    viewCategoryMy = null;
    viewCategoryClose.setOnClickListener(null);
    viewCategoryClose = null;
    viewNoMemberCover.setOnClickListener(null);
    viewNoMemberCover = null;
    viewAllBrands.setOnClickListener(null);
    viewAllBrands = null;
  }
}
