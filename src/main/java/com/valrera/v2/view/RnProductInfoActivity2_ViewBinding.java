/*
 * Connects a product-detail screen's layout to the fields and tap handlers of its activity. The
 * constructor finds each view by id under the given root, checks its type and stores it on the
 * activity. For views that react to taps, it attaches a listener that calls a no-argument method
 * on the activity. It also keeps its own reference to each of those 23 tapped views so that unbind
 * can remove their listeners later. Create it once after the layout is inflated and call unbind
 * once when the views go away; a second unbind throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;
import com.valrera.v2.widget.StickyScrollView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class RnProductInfoActivity2_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and handles the taps; it stays set from construction until
   * unbind, and null here marks the bindings as already cleared.
   */
  private RnProductInfoActivity2 target;

  /**
   * Each of these private View fields holds one view that has a tap listener. They exist only so
   * unbind can detach that listener, because the matching activity field is nulled first or, for
   * many of them, never exists.
   */
  private View bannerTopLayoutView;

  /**
   * This field and the next one both lead to showPriceMoreDialog, and the handler gets no
   * argument, so the activity cannot tell which of the two icons was tapped.
   */
  private View priceMore1View;

  private View priceMore2View;

  private View contentWarehouseLayoutView;

  private View mdNoteImageView;

  private View mdNoteImageCoverView;

  private View botWarehouseLayoutView;

  private View navigatorTopView;

  /**
   * From here to the end of the list, the views are bound only for taps and have no field on the
   * activity, so these references are the only handles this binding keeps on them.
   */
  private View infoBackView;

  private View infoHomeView;

  private View infoCartView;

  private View sharedCloseView;

  private View brandLayoutView;

  private View productEnlargedCoverView;

  private View availableMoreView;

  /**
   * Both this view and the next lead to onWish, so the wish action can be started from two places
   * on screen.
   */
  private View botWishLayoutView;

  private View productFavLayoutView;

  private View navigatorShareView;

  private View changeUnit1View;

  private View changeUnit2View;

  private View chatBotFabView;

  private View botPayLayoutView;

  private View infoLayoutView;

  /**
   * Must run on the UI thread. Every id looked up below must exist under source, or the lookup
   * throws an IllegalStateException whose message includes the description string. The lookups run
   * in order, so a failure partway leaves the earlier fields assigned and their listeners
   * attached.
   */
  @UiThread
  public RnProductInfoActivity2_ViewBinding(final RnProductInfoActivity2 target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, so an error from a missing id
    // points at both uses of that view.
    view = Utils.findRequiredView(source, R.id.bannerTopLayout, "field 'bannerTopLayout' and method 'topBannerClick'");
    // Casts the view that was already found instead of looking it up a second time; a view of the
    // wrong class throws here with the field description.
    target.bannerTopLayout = Utils.castView(view, R.id.bannerTopLayout, "field 'bannerTopLayout'", ConstraintLayout.class);
    // Kept in the binding because unbind nulls target.bannerTopLayout before it removes listeners,
    // and it needs this view at that point.
    bannerTopLayoutView = view;
    // The debouncing listener ignores a second click that arrives before the library re-enables
    // clicks on the next main-thread pass. That guard is shared by all such listeners, so two
    // bound views tapped in the same frame trigger only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topBannerClick();
      }
    });
    // A view that gets no tap listener uses a single call that finds it and casts it; no private
    // reference is kept because unbind only has to null the field.
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.productTopBanner, "field 'topBanner'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickyScrollView.class);
    target.lyBadgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'lyBadgeView'", ConstraintLayout.class);
    target.tvBadgeValue = Utils.findRequiredViewAsType(source, R.id.badgeValue, "field 'tvBadgeValue'", TextView.class);
    target.productGallery = Utils.findRequiredViewAsType(source, R.id.productGallery, "field 'productGallery'", ViewPager2.class);
    target.galleryIndicator = Utils.findRequiredViewAsType(source, R.id.galleryIndicator, "field 'galleryIndicator'", ScrollingPagerIndicator.class);
    target.textIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.textIndicatorLayout, "field 'textIndicatorLayout'", LinearLayout.class);
    target.textIndicator = Utils.findRequiredViewAsType(source, R.id.textIndicator, "field 'textIndicator'", TextView.class);
    target.materialIcon = Utils.findRequiredViewAsType(source, R.id.materialIcon, "field 'materialIcon'", ImageView.class);
    target.sharedLayout = Utils.findRequiredViewAsType(source, R.id.sharedLayout, "field 'sharedLayout'", ConstraintLayout.class);
    target.sharedMessage = Utils.findRequiredViewAsType(source, R.id.sharedMessage, "field 'sharedMessage'", TextView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brandName, "field 'brandName'", TextView.class);
    target.infoFavStatus = Utils.findRequiredViewAsType(source, R.id.infoFavStatus, "field 'infoFavStatus'", ImageView.class);
    target.infoFavCount = Utils.findRequiredViewAsType(source, R.id.infoFavCount, "field 'infoFavCount'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productName'", TextView.class);
    target.genderTag = Utils.findRequiredViewAsType(source, R.id.genderTag, "field 'genderTag'", TextView.class);
    // Stored as a plain View, so no cast or type check is made and any view class is accepted for
    // this id.
    target.keywordLine = Utils.findRequiredView(source, R.id.keywordLine, "field 'keywordLine'");
    target.keywordLayout = Utils.findRequiredViewAsType(source, R.id.keywordLayout, "field 'keywordLayout'", LinearLayout.class);
    target.keywordView = Utils.findRequiredViewAsType(source, R.id.keywordView, "field 'keywordView'", FlexboxLayout.class);
    target.priceOriginLayout = Utils.findRequiredViewAsType(source, R.id.priceOriginLayout, "field 'priceOriginLayout'", ConstraintLayout.class);
    target.priceLayout1 = Utils.findRequiredViewAsType(source, R.id.priceLayout1, "field 'priceLayout1'", ConstraintLayout.class);
    target.priceLayout2 = Utils.findRequiredViewAsType(source, R.id.priceLayout2, "field 'priceLayout2'", ConstraintLayout.class);
    target.priceOrigin = Utils.findRequiredViewAsType(source, R.id.priceOrigin, "field 'priceOrigin'", TextView.class);
    // The id and the field name match exactly here, so changing one without the other breaks the
    // lookup or the assignment.
    target.priceValreRaLabel = Utils.findRequiredViewAsType(source, R.id.priceValreRaLabel, "field 'priceValreRaLabel'", TextView.class);
    target.priceValreRa = Utils.findRequiredViewAsType(source, R.id.priceValreRa, "field 'priceValreRa'", TextView.class);
    target.priceDcRate1 = Utils.findRequiredViewAsType(source, R.id.priceDcRate1, "field 'priceDcRate1'", TextView.class);
    target.priceMemberLabel = Utils.findRequiredViewAsType(source, R.id.priceMemberLabel, "field 'priceMemberLabel'", TextView.class);
    target.priceMember = Utils.findRequiredViewAsType(source, R.id.priceMember, "field 'priceMember'", TextView.class);
    target.priceDcRate2 = Utils.findRequiredViewAsType(source, R.id.priceDcRate2, "field 'priceDcRate2'", TextView.class);
    target.availableSize = Utils.findRequiredViewAsType(source, R.id.availableSize, "field 'availableSize'", TextView.class);
    // The handler is called without the View v, so the activity relies on its own state and not on
    // which icon sent the tap.
    view = Utils.findRequiredView(source, R.id.priceMore1, "field 'priceMore1' and method 'showPriceMoreDialog'");
    target.priceMore1 = Utils.castView(view, R.id.priceMore1, "field 'priceMore1'", ImageView.class);
    priceMore1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPriceMoreDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.priceMore2, "field 'priceMore2' and method 'showPriceMoreDialog'");
    target.priceMore2 = Utils.castView(view, R.id.priceMore2, "field 'priceMore2'", ImageView.class);
    priceMore2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPriceMoreDialog();
      }
    });
    // The layouts changeUnitLayout1 and changeUnitLayout2 are only stored; the taps that switch
    // the price unit are bound further down on the separate ids changeUnit1 and changeUnit2.
    target.changeUnitLayout1 = Utils.findRequiredViewAsType(source, R.id.changeUnitLayout1, "field 'changeUnitLayout1'", ConstraintLayout.class);
    target.priceUnit1 = Utils.findRequiredViewAsType(source, R.id.priceUnit1, "field 'priceUnit1'", TextView.class);
    target.changeUnitLayout2 = Utils.findRequiredViewAsType(source, R.id.changeUnitLayout2, "field 'changeUnitLayout2'", ConstraintLayout.class);
    target.priceUnit2 = Utils.findRequiredViewAsType(source, R.id.priceUnit2, "field 'priceUnit2'", TextView.class);
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.sizeLayout, "field 'sizeLayout'", ConstraintLayout.class);
    // onWarehouse is reached from this content-area layout and from botWarehouseLayout below, so
    // both entry points run the same action.
    view = Utils.findRequiredView(source, R.id.contentWarehouseLayout, "field 'contentWarehouseLayout' and method 'onWarehouse'");
    target.contentWarehouseLayout = Utils.castView(view, R.id.contentWarehouseLayout, "field 'contentWarehouseLayout'", ConstraintLayout.class);
    contentWarehouseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarehouse();
      }
    });
    target.contentWarehouseIcon = Utils.findRequiredViewAsType(source, R.id.contentWarehouseIcon, "field 'contentWarehouseIcon'", ImageView.class);
    target.etcOptionLayout = Utils.findRequiredViewAsType(source, R.id.etcOptionLayout, "field 'etcOptionLayout'", LinearLayout.class);
    target.brandBanner = Utils.findRequiredViewAsType(source, R.id.brandBanner, "field 'brandBanner'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", LinearLayout.class);
    target.colorLayout = Utils.findRequiredViewAsType(source, R.id.colorLayout, "field 'colorLayout'", ConstraintLayout.class);
    target.colorRecycler = Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'colorRecycler'", RecyclerView.class);
    target.etcRecycler = Utils.findRequiredViewAsType(source, R.id.etcRecycler, "field 'etcRecycler'", RecyclerView.class);
    // The ids report1 to report3 feed fields with different names, reportGif1 to reportGif3, so
    // renaming a layout id means editing the id, not the field.
    target.reportGif1 = Utils.findRequiredViewAsType(source, R.id.report1, "field 'reportGif1'", ImageView.class);
    target.reportGif2 = Utils.findRequiredViewAsType(source, R.id.report2, "field 'reportGif2'", ImageView.class);
    target.reportGif3 = Utils.findRequiredViewAsType(source, R.id.report3, "field 'reportGif3'", ImageView.class);
    target.tabInfoLayout = Utils.findRequiredViewAsType(source, R.id.tabInfoLayout, "field 'tabInfoLayout'", ConstraintLayout.class);
    target.mdNoteLayout = Utils.findRequiredViewAsType(source, R.id.mdNoteLayout, "field 'mdNoteLayout'", LinearLayout.class);
    target.mdNoteTitle = Utils.findRequiredViewAsType(source, R.id.mdNoteTitle, "field 'mdNoteTitle'", TextView.class);
    target.mdNoteContent = Utils.findRequiredViewAsType(source, R.id.mdNoteContent, "field 'mdNoteContent'", TextView.class);
    // The image and its cover layout below both call onMdImageZoom, so a tap on either one opens
    // the same zoom.
    view = Utils.findRequiredView(source, R.id.mdNoteImage, "field 'mdNoteImage' and method 'onMdImageZoom'");
    target.mdNoteImage = Utils.castView(view, R.id.mdNoteImage, "field 'mdNoteImage'", ImageView.class);
    mdNoteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMdImageZoom();
      }
    });
    // Cast to LinearLayout, unlike mdNoteImage; a layout change that swaps the cover's class makes
    // this cast throw.
    view = Utils.findRequiredView(source, R.id.mdNoteImageCover, "field 'mdNoteImageCover' and method 'onMdImageZoom'");
    target.mdNoteImageCover = Utils.castView(view, R.id.mdNoteImageCover, "field 'mdNoteImageCover'", LinearLayout.class);
    mdNoteImageCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMdImageZoom();
      }
    });
    target.imageNoteLayout = Utils.findRequiredViewAsType(source, R.id.imageNoteLayout, "field 'imageNoteLayout'", ConstraintLayout.class);
    target.imageNoteTitle = Utils.findRequiredViewAsType(source, R.id.imageNoteTitle, "field 'imageNoteTitle'", TextView.class);
    target.imageNoteRecycler = Utils.findRequiredViewAsType(source, R.id.imageNoteRecycler, "field 'imageNoteRecycler'", RecyclerView.class);
    target.botWishIcon = Utils.findRequiredViewAsType(source, R.id.botWishIcon, "field 'botWishIcon'", ImageView.class);
    target.botWishCount = Utils.findRequiredViewAsType(source, R.id.botWishCount, "field 'botWishCount'", TextView.class);
    // A second route to onWarehouse; its view is a LinearLayout, while the content one is a
    // ConstraintLayout, and each cast checks its own type.
    view = Utils.findRequiredView(source, R.id.botWarehouseLayout, "field 'botWarehouseLayout' and method 'onWarehouse'");
    target.botWarehouseLayout = Utils.castView(view, R.id.botWarehouseLayout, "field 'botWarehouseLayout'", LinearLayout.class);
    botWarehouseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWarehouse();
      }
    });
    target.botWarehouse = Utils.findRequiredViewAsType(source, R.id.botWarehouse, "field 'botWarehouse'", ImageView.class);
    target.chatBotLayout = Utils.findRequiredViewAsType(source, R.id.chatBotLayout, "field 'chatBotLayout'", ConstraintLayout.class);
    target.chatBotClose = Utils.findRequiredViewAsType(source, R.id.chatBotClose, "field 'chatBotClose'", ImageView.class);
    // The view is both stored on the activity and given a tap handler, so it is listed both in the
    // field nulling and in the listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.navigatorTop, "field 'navigatorTop' and method 'onNavigatorTop'");
    target.navigatorTop = Utils.castView(view, R.id.navigatorTop, "field 'navigatorTop'", ImageView.class);
    navigatorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    // botPayBtn is only stored; taps on payment are bound to the surrounding botPayLayout further
    // down, not to this text view.
    target.botPayBtn = Utils.findRequiredViewAsType(source, R.id.botPayBtn, "field 'botPayBtn'", TextView.class);
    // From here on, each view is looked up only for its tap, so the description names just the
    // method and no cast or activity field is involved.
    view = Utils.findRequiredView(source, R.id.info_back_ly, "method 'onBack'");
    infoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_home_ly, "method 'goToHome'");
    infoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_cart_ly, "method 'moveToCart'");
    infoCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToCart();
      }
    });
    // Closes the shared-product area; the sharedLayout and sharedMessage views it relates to were
    // bound earlier as plain fields.
    view = Utils.findRequiredView(source, R.id.sharedClose, "method 'onSharedProductClose'");
    sharedCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSharedProductClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.brandLayout, "method 'moveToBrand'");
    brandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToBrand();
      }
    });
    // moveToZoom is separate from onMdImageZoom, which is bound to the note image above; the two
    // zoom entry points call different handlers.
    view = Utils.findRequiredView(source, R.id.productEnlargedCover, "method 'moveToZoom'");
    productEnlargedCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToZoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.availableMore, "method 'showSizeMoreDialog'");
    availableMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSizeMoreDialog();
      }
    });
    // Together with productFavLayout below, it makes onWish reachable from two views, each with
    // its own listener and its own reference to clear.
    view = Utils.findRequiredView(source, R.id.botWishLayout, "method 'onWish'");
    botWishLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWish();
      }
    });
    view = Utils.findRequiredView(source, R.id.productFavLayout, "method 'onWish'");
    productFavLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWish();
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
    // togglePrice1 and togglePrice2 are bound to separate views, one for each price row, so each
    // row's unit can be switched on its own.
    view = Utils.findRequiredView(source, R.id.changeUnit1, "method 'togglePrice1'");
    changeUnit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePrice1();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeUnit2, "method 'togglePrice2'");
    changeUnit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePrice2();
      }
    });
    // Only the floating button opens the chat bot here; chatBotClose was bound as a plain field
    // with no listener, so closing is handled elsewhere in the activity.
    view = Utils.findRequiredView(source, R.id.chatBotFab, "method 'openChatBot'");
    chatBotFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChatBot();
      }
    });
    view = Utils.findRequiredView(source, R.id.botPayLayout, "method 'onPayment'");
    botPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayment();
      }
    });
    // The last binding; a missing infoLayout id throws only after every earlier view has already
    // been bound.
    view = Utils.findRequiredView(source, R.id.infoLayout, "method 'onClickInfoLayout'");
    infoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfoLayout();
      }
    });
  }

  /**
   * Subclasses that override this must call it. It reads target into a local variable and clears
   * the field before anything else, so a second call fails the null check even if a later step
   * here threw.
   */
  @Override
  @CallSuper
  public void unbind() {
    RnProductInfoActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set on the activity, so the activity no longer holds
    // views from the destroyed layout. The 15 views bound only for taps have no field here.
    target.bannerTopLayout = null;
    target.topBanner = null;
    target.scrollView = null;
    target.lyBadgeView = null;
    target.tvBadgeValue = null;
    target.productGallery = null;
    target.galleryIndicator = null;
    target.textIndicatorLayout = null;
    target.textIndicator = null;
    target.materialIcon = null;
    target.sharedLayout = null;
    target.sharedMessage = null;
    target.brandName = null;
    target.infoFavStatus = null;
    target.infoFavCount = null;
    target.productName = null;
    target.genderTag = null;
    target.keywordLine = null;
    target.keywordLayout = null;
    target.keywordView = null;
    target.priceOriginLayout = null;
    target.priceLayout1 = null;
    target.priceLayout2 = null;
    target.priceOrigin = null;
    target.priceValreRaLabel = null;
    target.priceValreRa = null;
    target.priceDcRate1 = null;
    target.priceMemberLabel = null;
    target.priceMember = null;
    target.priceDcRate2 = null;
    target.availableSize = null;
    target.priceMore1 = null;
    target.priceMore2 = null;
    target.changeUnitLayout1 = null;
    target.priceUnit1 = null;
    target.changeUnitLayout2 = null;
    target.priceUnit2 = null;
    target.sizeLayout = null;
    target.contentWarehouseLayout = null;
    target.contentWarehouseIcon = null;
    target.etcOptionLayout = null;
    target.brandBanner = null;
    target.tabLayout = null;
    target.webLayout = null;
    target.colorLayout = null;
    target.colorRecycler = null;
    target.etcRecycler = null;
    target.reportGif1 = null;
    target.reportGif2 = null;
    target.reportGif3 = null;
    target.tabInfoLayout = null;
    target.mdNoteLayout = null;
    target.mdNoteTitle = null;
    target.mdNoteContent = null;
    target.mdNoteImage = null;
    target.mdNoteImageCover = null;
    target.imageNoteLayout = null;
    target.imageNoteTitle = null;
    target.imageNoteRecycler = null;
    target.botWishIcon = null;
    target.botWishCount = null;
    target.botWarehouseLayout = null;
    target.botWarehouse = null;
    target.chatBotLayout = null;
    target.chatBotClose = null;
    target.navigatorTop = null;
    target.botPayBtn = null;

    // Each listener refers to the activity through the captured final target, so a view that
    // outlived the activity would keep it reachable. Setting the listener to null breaks that
    // link, and nulling the private field drops this binding's own reference.
    bannerTopLayoutView.setOnClickListener(null);
    bannerTopLayoutView = null;
    priceMore1View.setOnClickListener(null);
    priceMore1View = null;
    priceMore2View.setOnClickListener(null);
    priceMore2View = null;
    contentWarehouseLayoutView.setOnClickListener(null);
    contentWarehouseLayoutView = null;
    mdNoteImageView.setOnClickListener(null);
    mdNoteImageView = null;
    mdNoteImageCoverView.setOnClickListener(null);
    mdNoteImageCoverView = null;
    botWarehouseLayoutView.setOnClickListener(null);
    botWarehouseLayoutView = null;
    navigatorTopView.setOnClickListener(null);
    navigatorTopView = null;
    // The click-only views follow the same pair of steps; a null reference here would mean the
    // constructor stopped early, and the call would throw a NullPointerException.
    infoBackView.setOnClickListener(null);
    infoBackView = null;
    infoHomeView.setOnClickListener(null);
    infoHomeView = null;
    infoCartView.setOnClickListener(null);
    infoCartView = null;
    sharedCloseView.setOnClickListener(null);
    sharedCloseView = null;
    brandLayoutView.setOnClickListener(null);
    brandLayoutView = null;
    productEnlargedCoverView.setOnClickListener(null);
    productEnlargedCoverView = null;
    availableMoreView.setOnClickListener(null);
    availableMoreView = null;
    botWishLayoutView.setOnClickListener(null);
    botWishLayoutView = null;
    // Both onWish sources are cleared one after the other; leaving either one attached would still
    // route taps to the activity after unbind.
    productFavLayoutView.setOnClickListener(null);
    productFavLayoutView = null;
    navigatorShareView.setOnClickListener(null);
    navigatorShareView = null;
    changeUnit1View.setOnClickListener(null);
    changeUnit1View = null;
    changeUnit2View.setOnClickListener(null);
    changeUnit2View = null;
    chatBotFabView.setOnClickListener(null);
    chatBotFabView = null;
    botPayLayoutView.setOnClickListener(null);
    botPayLayoutView = null;
    // The last pair to be cleared. After it, neither the activity nor the 23 tapped views are
    // referenced by this binding.
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
  }
}
