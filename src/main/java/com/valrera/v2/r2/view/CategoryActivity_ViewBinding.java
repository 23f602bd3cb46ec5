/*
 * Connects CategoryActivity's views for ButterKnife. The constructor finds each required view in
 * source, casts it into the activity's fields, and attaches debounced click listeners that call
 * moveToMyPage, onClose, showLogin and moveToAllBrands. Views that carry listeners are also kept
 * here so that unbind can detach them. unbind drops the target, nulls every bound field and
 * listener view, and throws if it is called a second time.
 */
package com.valrera.v2.r2.view;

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

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  /**
   * The four view fields keep the clickable views only so unbind can remove their listeners.
   */
  private View categoryMyView;

  private View closeView;

  private View noMemberCoverView;

  private View allBrandsView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    View view;
    // categoryMy is both an activity field and a click target, so the lookup description names
    // both. Utils.findRequiredView throws using that description when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.categoryMy, "field 'categoryMy' and method 'moveToMyPage'");
    target.categoryMy = Utils.castView(view, R.id.categoryMy, "field 'categoryMy'", LinearLayout.class);
    categoryMyView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap does not
    // start moveToMyPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // categoryClose, noMemberCover and allBrands are click targets only. They have no matching
    // field in the activity and are held just in this binding.
    view = Utils.findRequiredView(source, R.id.categoryClose, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.noMemberCover, "method 'showLogin'");
    noMemberCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.allBrands, "method 'moveToAllBrands'");
    allBrandsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToAllBrands();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // A null target means unbind already ran. This is the exception that
    // CategoryActivity.onDestroy catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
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

    // Removing each listener stops the views from calling back into the activity after unbind.
    categoryMyView.setOnClickListener(null);
    categoryMyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    noMemberCoverView.setOnClickListener(null);
    noMemberCoverView = null;
    allBrandsView.setOnClickListener(null);
    allBrandsView = null;
  }
}
