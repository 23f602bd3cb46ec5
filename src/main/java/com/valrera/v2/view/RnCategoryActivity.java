/*
 * Hosts a category page and a brand menu page in a pager that only the tabs can switch, and routes
 * navigation requests from those pages to other screens. Banners go through handleNavigation by
 * type, and link items go through handleMoveRequest into openTarget or the main screen. Banner
 * pages loaded in a web view come back through handleDeepLink. Most routes start the next screen,
 * finish this one and play a slide-in-from-right transition, while going back or to the VIP info
 * target plays the reverse. Every intent is built from the context field, which onCreate sets to
 * this activity.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.WooriDialog;
import com.valrera.v2.view.fragment.MenuBrandFragment;
import com.valrera.v2.view.renewal.RnCategoryFragment;

import app.model.BannerItem;
import app.model2.CategoryInfo;
import app.model2.LinkItem;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RnCategoryActivity extends ValreRaBaseActivity {

  private Unbinder unbinder;

  @BindView(R.id.typeTabs)
  TabLayout tabs;
  @BindView(R.id.container)
  ViewPager2 container;

  /**
   * Pager adapter backed by a list of fragment instances built in advance; list position is the
   * page index, so the order of addFragment calls decides which tab shows which page.
   */
  private class FragmentTabAdapter extends FragmentStateAdapter{
    List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentActivity fragmentActivity) {
      super(fragmentActivity);
    }

    public void addFragment(Fragment fragment){
      fragments.add(fragment);
      // Reports only the new last slot, which fits because fragments are only ever appended.
      notifyItemInserted(fragments.size()-1);
    }


    @Override
    public Fragment createFragment(int position) {
      try {
        return fragments.get(position);
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    public int getItemCount() {
      return fragments.size();
    }
  }

  /**
   * Hands the URL to whatever app handles ACTION_VIEW; it is passed as the dialog callback in
   * handleNavigation.
   */
  private void openUrl(String url) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Receives URIs from the web view opened by handleNavigation, and only two path shapes act. A
   * path of exactly /products/list opens the product list with search_keyword, or with an empty
   * keyword when that parameter is absent. A path starting with /event/ opens the event landing
   * screen. Any other path does nothing, and this screen stays open. A URI with no path throws at
   * startsWith, and the catch reports it.
   */
  private void handleDeepLink(BannerItem targetBanner, Uri targetUri) {
    try {
      if ("/products/list".equals(targetUri.getPath())) {
        Map<String, String> params = CommonUtils.uriToMap(targetUri);
        String keyword = params.containsKey("search_keyword") ? params.get("search_keyword") : "";
        startActivity(
            ActivityIntents.rnProductListBuilder(context)
                .setCategory(new Gson().toJson(new CategoryInfo(targetBanner.getTitle())))
                .setSearchKeyword(keyword)
                .setRequestUrl(targetUri.toString())
                .build()
        );
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      } else if (targetUri.getPath().startsWith("/event/")) {
        Intent supportIntent = new Intent(context, EventLandingActivity.class);
        supportIntent.putExtra("sSupportTitle", targetBanner.getTitle());
        supportIntent.putExtra("sSupportRequestUrl", targetUri.toString());
        startActivity(supportIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      }
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  public void handleNavigation(BannerItem targetBanner) {
    try {
      // Dispatch is on the banner's type string, compared exactly; any other type falls through
      // with no action.
      if ("3rd-part".equals(targetBanner.getType())) {
        try {
          // Banner URLs are relative, and every branch prefixes them with the base URL.
          String bannerUrl = UrlConfig.baseUrl + targetBanner.getUrl();
          WooriDialog.builder(context)
              .setUrl(bannerUrl)
              .setReturnUrl(targetBanner.getDirectUrl())
              .setCallback(this::openUrl)
              .build()
              .show();
        } catch (Exception e) {
          AppLog.warn(e.getMessage());
        }
      } else if ("event".equals(targetBanner.getType())) {
        // The event branch opens the support web page on top of this screen without finishing it,
        // unlike the product list routes.
        String targetUrl = UrlConfig.baseUrl + targetBanner.getUrl();
        Intent supportIntent = ActivityIntents.supportWebBuilder(context)
            .setTitle(targetBanner.getTitle())
            .setUrl(targetUrl)
            .build();
        startActivity(supportIntent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      } else if ("default".equals(targetBanner.getType())) {
        String bannerUrl = UrlConfig.baseUrl + targetBanner.getUrl();
        Uri targetUri = Uri.parse(bannerUrl);
        if ("/products/list".equals(targetUri.getPath())) {
          Map<String, String> params = CommonUtils.uriToMap(targetUri);
          String keyword = params.containsKey("search_keyword") ? params.get("search_keyword") : "";
          String brand = params.containsKey("brand") ? params.get("brand") : "";
          // Search mode turns on when either filter is present. For example,
          // /products/list?brand=X gives keyword "", brand X and hasFilter true, while a bare
          // /products/list gives false.
          boolean hasFilter = !TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(brand);
          startActivity(
              ActivityIntents.rnProductListBuilder(context)
                  .setCategory(new Gson().toJson(new CategoryInfo(targetBanner.getTitle())))
                  .setSearchKeyword(keyword)
                  .setSearchBrands(brand)
                  .setSearchMode(hasFilter)
                  .setRequestUrl(targetUri.toString())
                  .build()
          );
          finish();
          overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else {
          // Any other default-type path is loaded in a web view, and its navigations are passed
          // back to handleDeepLink with the same banner, which supplies the title.
          AppHelper.loadUrlInWebView(
              context,
              bannerUrl,
              u -> handleDeepLink(targetBanner, u)
          );
        }
      }
    } catch (Exception e) {
      AppLog.warnAndReport(e);
    }
  }

  /**
   * An empty or null target does nothing. The /products prefix is tested first, so a target like
   * /products?type=vipInfo opens the product list rather than the main screen. All three routes
   * clear the screens above their target and finish this one.
   */
  public void openTarget(String title, String target) {
    if (!TextUtils.isEmpty(target)) {
      String targetUrl = UrlConfig.baseUrl + target;
      if (target.startsWith("/products")) {
        startActivity(ActivityIntents.rnProductListBuilder(context)
            .setClearTop(true)
            .setCategory(new Gson().toJson(new CategoryInfo(title)))
            .setRequestUrl(targetUrl)
            .build());
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      } else if (target.contains("type=vipInfo")) {
        // The VIP info case returns to the existing main screen instead of loading the URL, and
        // plays the backward slide animation.
        Intent landingIntent = new Intent(context, RnMainActivity.class);
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        landingIntent.putExtra("bMoveHome", false);
        startActivity(landingIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
      } else {
        startActivity(ActivityIntents.supportWebBuilder(context)
            .setClearTop(true)
            .setTitle(title)
            .setUrl(targetUrl)
            .build());
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      }
    }
  }

  /**
   * Negative positions are ignored; otherwise the main screen is brought forward with the page
   * index it should show.
   */
  public void openMainAtPosition(int position) {
    if (position < 0) return;
    Intent landingIntent = new Intent(context, RnMainActivity.class);
    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    landingIntent.putExtra("bMoveHome", false);
    landingIntent.putExtra("sCategoryMovePagePosition", position);
    startActivity(landingIntent);
    finish();
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
  }

  public void handleMoveRequest(LinkItem linkItem) {
    // Keys are matched case-insensitively. SCRATCH, productList and webView open the link through
    // openTarget, and any other non-empty key is passed to the main screen as the page key to
    // show.
    if (!TextUtils.isEmpty(linkItem.getKey())) {
      if ("SCRATCH".equalsIgnoreCase(linkItem.getKey()) ||
          "productList".equalsIgnoreCase(linkItem.getKey()) ||
          "webView".equalsIgnoreCase(linkItem.getKey())) {
        openTarget(linkItem.getName(), linkItem.getLink());
      } else {
        Intent landingIntent = new Intent(context, RnMainActivity.class);
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        landingIntent.putExtra("bMoveHome", false);
        landingIntent.putExtra("sCategoryMovePageKey", linkItem.getKey());
        startActivity(landingIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
      }
    }
  }

  @OnClick(R.id.category_back_ly)
  void onBack() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The slide-out-to-right animation runs after the default back handling, so leaving looks like
    // arriving in reverse.
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }

  @Override
  protected void onSessionCleared() {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rn_category);
    // Set before binding and before any route can run, since every intent and builder here is
    // created from context.
    context = this;

    // Binding must follow setContentView, because the views it looks up exist only once the layout
    // is inflated.
    unbinder = ButterKnife.bind(this);
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Tab index maps straight to pager position: 0 is the category fragment and 1 the brand
        // fragment, in the order added below.
        container.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    FragmentTabAdapter fragmentAdapter = new FragmentTabAdapter(this);
    fragmentAdapter.addFragment(new RnCategoryFragment());
    fragmentAdapter.addFragment(new MenuBrandFragment());
    container.setAdapter(fragmentAdapter);
    // Swiping is off, so the selected tab is the only way to change page.
    container.setUserInputEnabled(false);
  }

  @Override
  protected void onDestroy() {
    // unbind throws if the bindings were already cleared; the exception is swallowed so that
    // super.onDestroy still runs.
    try {
      unbinder.unbind();
    } catch (Exception ignored) {
    }
    super.onDestroy();
  }
}
