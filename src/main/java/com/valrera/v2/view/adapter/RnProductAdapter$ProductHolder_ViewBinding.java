/*
 * Wires one product-list row's views to the fields of RnProductAdapter.ProductHolder and sends
 * their clicks to the holder's handler methods, then undoes all of it in unbind. The constructor
 * looks up each view by id in the row's root view and casts it to the field's declared type. It
 * also keeps the seven views that get click listeners in its own fields, so unbind can detach
 * those listeners later. Each click goes through DebouncingOnClickListener, which ignores repeat
 * clicks until it re-enables itself. unbind may run once after construction; a second call throws.
 */
package com.valrera.v2.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.valrera.v2.R;

public class RnProductAdapter$ProductHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private RnProductAdapter.ProductHolder target;

  /**
   * References kept only so unbind can remove click listeners. The holder has no field for
   * brandLayout, sizeMoreCover or productSizeClose, so these references are the only way back to
   * those three views.
   */
  private View sizeAllLayerView;

  private View priceDcView;

  private View priceInfoView;

  private View scratchAllView;

  private View brandLayoutView;

  private View sizeMoreCoverView;

  private View productSizeCloseView;

  @UiThread
  public RnProductAdapter$ProductHolder_ViewBinding(RnProductAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same instance is cast
    // for the field and then given its listener.
    View view;
    target.productThumb = Utils.findRequiredViewAsType(source, R.id.productThumb, "field 'productThumb'", ImageView.class);
    target.bestLayout = Utils.findRequiredViewAsType(source, R.id.bestLayout, "field 'bestLayout'", LinearLayout.class);
    target.productMaterial = Utils.findRequiredViewAsType(source, R.id.productMaterial, "field 'productMaterial'", ImageView.class);
    target.bestRank = Utils.findRequiredViewAsType(source, R.id.bestRank, "field 'bestRank'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
    target.genderTag = Utils.findRequiredViewAsType(source, R.id.genderTag, "field 'genderTag'", TextView.class);
    target.seasonTag = Utils.findRequiredViewAsType(source, R.id.seasonTag, "field 'seasonTag'", TextView.class);
    target.scratchLayout = Utils.findRequiredViewAsType(source, R.id.scratchLayout, "field 'scratchLayout'", LinearLayout.class);
    target.productBrand = Utils.findRequiredViewAsType(source, R.id.productBrand, "field 'productBrand'", TextView.class);
    target.shoppingBag = Utils.findRequiredViewAsType(source, R.id.shoppingBag, "field 'shoppingBag'", LinearLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productName'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.productSize, "field 'productSize'", TextView.class);
    target.productSizeMore = Utils.findRequiredViewAsType(source, R.id.productSizeMore, "field 'productSizeMore'", ImageView.class);
    // sizeAllLayer is both a field and a click target. It is found untyped first, cast for the
    // field, and then kept in sizeAllLayerView for unbind.
    view = Utils.findRequiredView(source, R.id.sizeAllLayer, "field 'sizeAllLayer' and method 'onSizeAllLayout'");
    target.sizeAllLayer = Utils.castView(view, R.id.sizeAllLayer, "field 'sizeAllLayer'", ConstraintLayout.class);
    sizeAllLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The holder's handler here is empty. Attaching it still makes the layer clickable, so
        // taps on it are consumed by the layer.
        target.onSizeAllLayout();
      }
    });
    target.sizeInfo = Utils.findRequiredViewAsType(source, R.id.sizeInfo, "field 'sizeInfo'", TextView.class);
    target.sizeExplain = Utils.findRequiredViewAsType(source, R.id.sizeExplain, "field 'sizeExplain'", TextView.class);
    target.priceOrigin = Utils.findRequiredViewAsType(source, R.id.priceOrigin, "field 'priceOrigin'", TextView.class);
    target.priceSell = Utils.findRequiredViewAsType(source, R.id.priceSell, "field 'priceSell'", TextView.class);
    view = Utils.findRequiredView(source, R.id.priceDc, "field 'priceDc' and method 'onPriceDc'");
    target.priceDc = Utils.castView(view, R.id.priceDc, "field 'priceDc'", TextView.class);
    priceDcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onPriceQuestion reads the ProductInfo stored as
        // that view's tag.
        target.onPriceDc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.priceInfo, "field 'priceInfo' and method 'onPriceQuestion'");
    target.priceInfo = Utils.castView(view, R.id.priceInfo, "field 'priceInfo'", ImageView.class);
    priceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceQuestion(p0);
      }
    });
    target.priceDcRate = Utils.findRequiredViewAsType(source, R.id.priceDcRate, "field 'priceDcRate'", TextView.class);
    target.warehouseLayout = Utils.findRequiredViewAsType(source, R.id.warehouseLayout, "field 'warehouseLayout'", LinearLayout.class);
    target.warehouse = Utils.findRequiredViewAsType(source, R.id.warehouse, "field 'warehouse'", ImageView.class);
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.favoriteImage, "field 'favoriteImage'", ImageView.class);
    target.favoriteCount = Utils.findRequiredViewAsType(source, R.id.favoriteCount, "field 'favoriteCount'", TextView.class);
    target.keywordLayout = Utils.findRequiredViewAsType(source, R.id.keywordLayout, "field 'keywordLayout'", FlexboxLayout.class);
    target.productAdult = Utils.findRequiredViewAsType(source, R.id.productAdult, "field 'productAdult'", LinearLayout.class);
    // The field is scratchAllViews, while the reference kept for unbind is named scratchAllView.
    view = Utils.findRequiredView(source, R.id.scratchAllViews, "field 'scratchAllViews' and method 'moveScratchAll'");
    target.scratchAllViews = Utils.castView(view, R.id.scratchAllViews, "field 'scratchAllViews'", LinearLayout.class);
    scratchAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveScratchAll();
      }
    });
    target.favCountLayout = Utils.findRequiredViewAsType(source, R.id.favCountLayout, "field 'favCountLayout'", LinearLayout.class);
    target.adultText = Utils.findRequiredViewAsType(source, R.id.adultText, "field 'adultText'", TextView.class);
    target.adultButton = Utils.findRequiredViewAsType(source, R.id.adultButton, "field 'adultButton'", ImageView.class);
    target.reviewLayout = Utils.findRequiredViewAsType(source, R.id.reviewLayout, "field 'reviewLayout'", LinearLayout.class);
    target.reviewDot = Utils.findRequiredViewAsType(source, R.id.reviewDot, "field 'reviewDot'", ImageView.class);
    target.reviewScope = Utils.findRequiredViewAsType(source, R.id.reviewScope, "field 'reviewScope'", TextView.class);
    target.grandSaleLayout = Utils.findRequiredViewAsType(source, R.id.grandSaleLayout, "field 'grandSaleLayout'", ConstraintLayout.class);
    target.grandSaleText = Utils.findRequiredViewAsType(source, R.id.grandSaleText, "field 'grandSaleText'", TextView.class);
    target.grandSaleArrow = Utils.findRequiredViewAsType(source, R.id.grandSaleArrow, "field 'grandSaleArrow'", ImageView.class);
    // Each of these three views only gets a click handler. No holder field is set for them, so
    // none of them appears in the field-clearing part of unbind.
    view = Utils.findRequiredView(source, R.id.brandLayout, "method 'onSearchBrand'");
    brandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBrand(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sizeMoreCover, "method 'onShowSizeAllLayer'");
    sizeMoreCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSizeAllLayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.productSizeClose, "method 'onDismissSizeAllLayer'");
    productSizeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissSizeAllLayer();
      }
    });
  }

  /**
   * Nulls target first, so a second call fails at the check instead of working on fields that are
   * already cleared. It then drops the holder's view references and removes each listener; every
   * anonymous listener refers back to the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    RnProductAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productThumb = null;
    target.bestLayout = null;
    target.productMaterial = null;
    target.bestRank = null;
    target.favorite = null;
    target.genderTag = null;
    target.seasonTag = null;
    target.scratchLayout = null;
    target.productBrand = null;
    target.shoppingBag = null;
    target.productName = null;
    target.productSize = null;
    target.productSizeMore = null;
    target.sizeAllLayer = null;
    target.sizeInfo = null;
    target.sizeExplain = null;
    target.priceOrigin = null;
    target.priceSell = null;
    target.priceDc = null;
    target.priceInfo = null;
    target.priceDcRate = null;
    target.warehouseLayout = null;
    target.warehouse = null;
    target.favoriteImage = null;
    target.favoriteCount = null;
    target.keywordLayout = null;
    target.productAdult = null;
    target.scratchAllViews = null;
    target.favCountLayout = null;
    target.adultText = null;
    target.adultButton = null;
    target.reviewLayout = null;
    target.reviewDot = null;
    target.reviewScope = null;
    target.grandSaleLayout = null;
    target.grandSaleText = null;
    target.grandSaleArrow = null;

    // Each listener is removed before its reference is dropped. The views stay in the row layout
    // and would otherwise keep calling into the holder.
    sizeAllLayerView.setOnClickListener(null);
    sizeAllLayerView = null;
    priceDcView.setOnClickListener(null);
    priceDcView = null;
    priceInfoView.setOnClickListener(null);
    priceInfoView = null;
    scratchAllView.setOnClickListener(null);
    scratchAllView = null;
    brandLayoutView.setOnClickListener(null);
    brandLayoutView = null;
    sizeMoreCoverView.setOnClickListener(null);
    sizeMoreCoverView = null;
    productSizeCloseView.setOnClickListener(null);
    productSizeCloseView = null;
  }
}
