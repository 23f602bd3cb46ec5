/*
 * Builds a category screen from three cached secondary menu groups. The first two groups fill
 * recycler sections whose taps go through handleCategoryItem. The third group is split into pages
 * of ten brands, each shown as an R1CategoryBrandFragment inside a ViewPager2. A login strip
 * switches between guest, member and hidden states through updateMemberView, which runs once after
 * layout and again when the login screen (request code 101) returns RESULT_OK. Navigating away
 * starts the target activity, finishes this one and sets a slide animation. The pageDragging flag
 * is shared by the pager callback and the scroll view's touch listener, so vertical scrolling
 * stops while brands are swiped.
 */
package com.valrera.v2.view.r1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.RnMyActivity;
import com.valrera.v2.view.adapter.CategoryMenuAdapter;

import app.model2.CategoryInfo;
import app.model2.Group;
import app.model2.LinkItem;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.MenuCache;
import app.util.PrefsUtils;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class R1CategoryActivity extends ValreRaBaseActivity {

    @BindView(R.id.nonmemberLayout)
    ConstraintLayout nonmemberLayout;

    @BindView(R.id.memberLayout)
    ConstraintLayout memberLayout;

    @BindView(R.id.member)
    TextView member;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.categoryLayout)
    ConstraintLayout categoryLayout;

    @BindView(R.id.categoryLabel)
    TextView categoryLabel;

    @BindView(R.id.categoryRecycler)
    RecyclerView categoryRecycler;

    @BindView(R.id.serviceLayout)
    ConstraintLayout serviceLayout;

    @BindView(R.id.serviceLabel)
    TextView serviceLabel;

    @BindView(R.id.serviceRecycler)
    RecyclerView serviceRecycler;

    @BindView(R.id.brandLayout)
    ConstraintLayout brandLayout;

    @BindView(R.id.brandLabel)
    TextView brandLabel;

    @BindView(R.id.brandPager)
    ViewPager2 brandPager;

    @BindView(R.id.brandIndicator)
    ScrollingPagerIndicator brandIndicator;

    @BindView(R.id.categoryMy)
    LinearLayout categoryMy;

    private Unbinder unbinder;
    private BrandPagerAdapter brandAdapter;
    /**
     * Brand pages keyed by page index 0..n-1. The map is filled in onCreate before the pager
     * adapter is attached, and BrandPagerAdapter reads it for both the page count and each page's
     * content.
     */
    private Map<Integer, List<LinkItem>> brandPages = new HashMap<>();
    /**
     * True only while the brand pager reports SCROLL_STATE_DRAGGING, and cleared again when a page
     * is selected.
     */
    private boolean pageDragging;
    /**
     * One listener is shared by the category and service adapters, so taps in both sections go
     * through handleCategoryItem.
     */
    private CategoryMenuAdapter.OnCategorySelectedListener menuItemListener = category -> handleCategoryItem(category);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r1_category);
        context = this;
        unbinder = ButterKnife.bind(this);

        // Caps the member name width before updateMemberView sets any name.
        memberViewReset();

        // All three sections start hidden, and each becomes visible only when its menu group is
        // present below.
        categoryLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);

        // Index 0 is the category group, 1 the service group and 2 the brand group. A null entry
        // leaves that section hidden.
        List<Group> menus = MenuCache.getInstance().getSecondaryMenus();

        // category menu
        if (menus.get(0) != null) {
            Group menu = menus.get(0);

            // Warms Glide's cache with 200x200 images so the recycler thumbnails need not wait on
            // the network. Each img value is prefixed with the https: scheme.
            for (int i = 0; i < menu.getList().size(); i += 1) {
                String url = "https:" + menu.getList().get(i).getImg();
                Glide.with(context).
                        load(url).
                        preload(200, 200);
            }
            categoryLayout.setVisibility(View.VISIBLE);
            categoryLabel.setText(menu.getName());

            CategoryMenuAdapter adapter = new CategoryMenuAdapter(context, menu.getList());
            categoryRecycler.setAdapter(adapter);
            adapter.setOnCategorySelectedListener(menuItemListener);
        }

        // service menu
        if (menus.get(1) != null) {
            Group menu = menus.get(1);

            for (int i = 0; i < menu.getList().size(); i += 1) {
                String url = "https:" + menu.getList().get(i).getImg();
                Glide.with(context).
                        load(url).
                        preload(200, 200);
            }
            serviceLayout.setVisibility(View.VISIBLE);
            serviceLabel.setText(menu.getName());

            CategoryMenuAdapter adapter = new CategoryMenuAdapter(context, menu.getList());
            serviceRecycler.setAdapter(adapter);
            adapter.setOnCategorySelectedListener(menuItemListener);
        }

        // brand menu
        if (menus.get(2) != null) {
            Group menu = menus.get(2);
            List<LinkItem> list = menu.getList();
            // Brands per pager page. Each page lays them out in a two-column grid, so ten items
            // give five rows.
            int PAGE_SIZE = 10;

            // Slices the list into consecutive chunks and uses the current map size as the next
            // key. With 23 brands, i=0 gives key 0 with items 0–9, i=10 gives key 1 with items
            // 10–19, and i=20 gives key 2 with items 20–22, because last is clamped to 23.
            for (int i = 0; i < list.size(); i += PAGE_SIZE) {
                int last = Math.min(i + PAGE_SIZE, list.size());
                brandPages.put(brandPages.size(), new ArrayList<>(list.subList(i, last)));
            }

            brandAdapter = new BrandPagerAdapter(this);
            // Keeps every page alive off screen. The max keeps the limit at least 1 when there are
            // no pages, since ViewPager2 rejects 0.
            brandPager.setOffscreenPageLimit(Math.max(1, brandPages.size()));
            brandPager.setAdapter(brandAdapter);
            brandPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // Any other state, idle or settling, lets the outer scroll view scroll again.
                    pageDragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    pageDragging = false;
                }
            });
            brandIndicator.attachToPager(brandPager);
            // With an empty brand group there are no pages, so the dots are hidden while the
            // section label still shows.
            if (brandPages.size() < 1) {
                brandIndicator.setVisibility(View.GONE);
            }
            brandLayout.setVisibility(View.VISIBLE);
            brandLabel.setText(menus.get(2).getName());
        }

        // Member-only views stay hidden until the login check reports a logged-in user.
        categoryMy.setVisibility(View.GONE);
        memberLayout.setVisibility(View.GONE);

        // Posted to the view's queue so the login check runs after onCreate returns and the views
        // are attached.
        nonmemberLayout.post(() -> refreshLoginState());

        // Returning pageDragging as the handled flag makes the scroll view swallow touches during
        // a brand swipe, leaving the horizontal gesture to the pager.
        scrollView.setOnTouchListener((v, event) -> shouldInterceptTouch(v, event));
    }

    /**
     * Items with an empty or null key are ignored. Keys SCRATCH, productList and webView, in any
     * letter case, open the item link through openWebPage. Any other key is passed to
     * RnMainActivity as the page to show.
     */
    private void handleCategoryItem(LinkItem item) {
        if (!TextUtils.isEmpty(item.getKey())) {
            if ("SCRATCH".equalsIgnoreCase(item.getKey()) ||
                    "productList".equalsIgnoreCase(item.getKey()) ||
                    "webView".equalsIgnoreCase(item.getKey())) {
                openWebPage(item.getName(), item.getLink());
            } else {
                Intent intent = new Intent(context, RnMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing RnMainActivity in the task and
                // drops the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("bMoveHome", false);
                intent.putExtra("sCategoryMovePageKey", item.getKey());
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        }
    }

    /**
     * Wired to the allBrands view by the view binding. Opens the main screen on its bestBrand
     * page.
     */
    @OnClick
    void moveToAllBrands() {
        Intent moveBestBrand = new Intent(context, RnMainActivity.class);
        moveBestBrand.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        moveBestBrand.putExtra("bMoveHome", false);
        moveBestBrand.putExtra("sCategoryMovePageKey", "bestBrand");
        startActivity(moveBestBrand);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Wired to the categoryMy view, which is visible only for logged-in users.
     */
    @OnClick
    void moveToMyPage() {
        Intent intent = new Intent(context, RnMyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Does nothing for an empty link. Otherwise the link is appended to the base URL and routed
     * three ways. Links starting with /products open the product list, with the title wrapped as
     * CategoryInfo JSON. Links containing type=vipInfo open the main screen's vipInfo page.
     * Everything else opens the support web screen with the title.
     */
    private void openWebPage(String title, String link) {
        if (!TextUtils.isEmpty(link)) {
            String url = com.valrera.v2.UrlConfig.baseUrl + link;
            if (link.startsWith("/products")) {
                Intent intent = ActivityIntents.rnProductListBuilder(context).
                        setClearTop(true).
                        setCategory(new Gson().toJson(new CategoryInfo(title))).
                        setRequestUrl(url).
                        build();
                context.startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } else if (link.contains("type=vipInfo")) {
                Intent moveVipPage = new Intent(context, RnMainActivity.class);
                moveVipPage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                moveVipPage.putExtra("bMoveHome", false);
                moveVipPage.putExtra("sCategoryMovePage", "vipInfo");
                startActivity(moveVipPage);
                finish();
                // This branch uses the reverse slide direction, the same pair used for going back.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            } else {
                Intent intent = ActivityIntents.supportWebBuilder(context).
                        setClearTop(true).
                        setTitle(title).
                        setUrl(url).
                        build();
                context.startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 101 is the request code passed by showLogin, so only a successful return from the login
        // screen re-runs the member check.
        if (101 == requestCode && RESULT_OK == resultCode) {
            updateMemberView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unbind are swallowed so that super.onDestroy still runs. The binding
        // throws if it was already cleared.
        try {
            unbinder.unbind();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides in from the left, the reverse of the forward animation used when leaving this
        // screen.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @OnClick
    void onClose() {
        onBackPressed();
    }

    /**
     * Wired to the noMemberCover view. The result comes back to onActivityResult with request code
     * 101.
     */
    @OnClick
    void showLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", com.valrera.v2.UrlConfig.loginUrl);
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    protected void onSessionCleared() {
    }

    private void memberViewReset() {
        // The cap is 100dp on phones and 280dp on tablets, converted to pixels with the display
        // density. At a density of 3.0 these are 300px and 840px.
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());

        if (DeviceUtils.isTablet(context)) {
            maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
        }
        member.setMaxWidth(maxWidth);
    }

    private void refreshLoginState() {
        updateMemberView();
    }

    // consumes touches on the scroll view while the brand pager is being dragged
    private boolean shouldInterceptTouch(View v, MotionEvent event) {
        return pageDragging;
    }

    private void updateMemberView() {
        // Exactly one callback sets the final visibility. Failure hides the whole login strip,
        // guest shows only the login prompt, and login shows the name and the my-page entry.
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {

            @Override
            public void onFailure() {
                nonmemberLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                categoryMy.setVisibility(View.GONE);
            }

            @Override
            public void onGuest() {
                nonmemberLayout.setVisibility(View.VISIBLE);
                memberLayout.setVisibility(View.GONE);
                categoryMy.setVisibility(View.GONE);
            }

            @Override
            public void onLogin() {
                nonmemberLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.VISIBLE);
                try {
                    // The name is stored encrypted in preferences and decrypted here. A null or
                    // empty result shows a blank name.
                    String sAutoLoginName = PrefsUtils.getStringPref(context, "sAutoLoginName");
                    String userName = SessionManager.decryptValue(context, sAutoLoginName);
                    if (TextUtils.isEmpty(userName)) {
                        userName = "";
                    }
                    member.setText(userName);
                    categoryMy.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    AppLog.warnAndReport(ex.getMessage());
                }
            }
        });
    }

    /**
     * Pages come straight from brandPages, so this adapter must be created after that map is
     * filled. Position p maps to key p.
     */
    private class BrandPagerAdapter extends FragmentStateAdapter {

        public BrandPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            AppLog.debug(brandPages.size());
            return brandPages.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return R1CategoryBrandFragment.newInstance(brandPages.get(position));
        }
    }
}
