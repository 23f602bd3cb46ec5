/*
 * Builds a category menu screen from cached menu groups: the first secondary group fills a
 * category list, the second a service list, and the third is cut into pages of ten brands shown in
 * a ViewPager2 with a page indicator. Each section starts hidden and is shown only when its group
 * is non-null. After setup, a posted call checks the login state through a callback and shows the
 * guest banner, the member name row or neither; a successful login result repeats that check. Taps
 * in both lists go through one listener that picks a target screen by item key, starts it and
 * finishes this activity with a slide transition.
 */
package com.valrera.v2.r2.view;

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
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.adapter.CategoryMenuAdapter;
import com.valrera.v2.view.r1.R1CategoryBrandFragment;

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

public class CategoryActivity extends ValreRaBaseActivity {
    
    @BindView(R.id.categoryMy)
    LinearLayout categoryMy;
    @BindView(R.id.nonmemberLayout)
    ConstraintLayout nonmemberLayout;
    @BindView(R.id.memberLayout)
    ConstraintLayout memberLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.member)
    TextView member;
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
    
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Menu entries whose keys hasGrade searches; a tapped key found here takes the first routing
     * branch in handleMenuClick.
     */
    private List<MenuCache.GnbMenuItem> menuGrades;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r1_category);
        
        context = this;
        unbinder = ButterKnife.bind(this);
        menuGrades = MenuCache.getInstance().getGnbMenus();

        // Converts 100dp to pixels for the current screen density, or 280dp on tablets. For
        // example, at a density of 2.0 a phone gets a 200px limit for the member name.
        int nameMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.getResources().getDisplayMetrics());
        if (DeviceUtils.isTablet(context)) {
            nameMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, context.getResources().getDisplayMetrics());
        }
        member.setMaxWidth(nameMaxWidth);

        categoryLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);

        // Indices 0, 1 and 2 are read as the category, service and brand groups. List.get throws
        // IndexOutOfBoundsException if the list has fewer than three entries, so it must hold at
        // least three, even if some are null.
        List<Group> menuList = MenuCache.getInstance().getSecondaryMenus();
        if (menuList.get(0) != null) {
            Group group = menuList.get(0);
            for (int index=0; index < group.getList().size(); index++) {
                // Image paths are prefixed with "https:", and each image is loaded into Glide's
                // cache at 200x200 pixels before the list is shown.
                String path = "https:" + group.getList().get(index).getImg();
                Glide.with(context).load(path).preload(200, 200);
            }

            categoryLayout.setVisibility(View.VISIBLE);
            categoryLabel.setText(group.getName());
    
            // Unless the "bGradeVisible" preference is true, the first entry keyed "gradeSale" is
            // removed from the group's list before the adapter receives it. The break means only
            // one matching entry is removed.
            if (PrefsUtils.getBooleanPref(context, "bGradeVisible") == false) {
                int removeIndex = -1;
                for (int index = 0; index < group.getList().size(); index++) {
                    if ("gradeSale".equals(group.getList().get(index).getKey())) {
                        removeIndex = index;
                        break;
                    }
                }
                if (removeIndex >= 0) group.getList().remove(removeIndex);
            }
            
            // Both lists use the same menuClickListener, so category and service taps follow the
            // same routing.
            CategoryMenuAdapter menuAdapter = new CategoryMenuAdapter(context, group.getList());
            categoryRecycler.setAdapter(menuAdapter);
            menuAdapter.setOnCategorySelectedListener(menuClickListener);
        }
    
        if (menuList.get(1) != null) {
            Group group = menuList.get(1);
            for (int index=0; index < group.getList().size(); index++) {
                String path = "https:" + group.getList().get(index).getImg();
                Glide.with(context).load(path).preload(200, 200);
            }
            
            serviceLayout.setVisibility(View.VISIBLE);
            serviceLabel.setText(group.getName());
    
            CategoryMenuAdapter menuAdapter = new CategoryMenuAdapter(context, group.getList());
            serviceRecycler.setAdapter(menuAdapter);
            menuAdapter.setOnCategorySelectedListener(menuClickListener);
        }
    
        if (menuList.get(2) != null) {
            List<LinkItem> brands = menuList.get(2).getList();
    
            // Brands are cut into chunks of ten. For example, 23 brands give offsets 0, 10 and 20,
            // which make pages of 10, 10 and 3 items stored under keys 0, 1 and 2. Each key is the
            // map size at insert time, so keys run from 0 without gaps and match adapter
            // positions. Each chunk is copied into a new ArrayList rather than kept as a subList
            // view of brands.
            final int pageCount = 10;
            for (int offset=0; offset < brands.size(); offset+=pageCount) {
                int limit = Math.min(offset+pageCount, brands.size());
                brandPages.put(brandPages.size(), new ArrayList<LinkItem>(brands.subList(offset, limit)));
            }
            
            brandAdapter = new BrandPagerAdapter(this);
            // ViewPager2 rejects an offscreen limit of 0
            if (brandPages.size() > 0) {
                // Setting the limit to the page count keeps every brand page alive next to the
                // current one.
                brandPager.setOffscreenPageLimit(brandPages.size());
            }
            brandPager.setAdapter(brandAdapter);
            // brandDragging is true only while the user is dragging the pager, and is reset when a
            // page settles as selected. shouldBlockTouch reads it to keep the outer scroll view
            // from handling touches during a horizontal swipe.
            brandPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    brandDragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    brandDragging = false;
                }
            });
    
            brandIndicator.attachToPager(brandPager);
            // With no pages, the indicator is hidden while the brand section itself is still
            // shown.
            if (brandPages.size() < 1) {
                brandIndicator.setVisibility(View.GONE);
            }
            
            brandLayout.setVisibility(View.VISIBLE);
            brandLabel.setText(menuList.get(2).getName());
        }

        // 초기 비노출처리.
        categoryMy.setVisibility(View.GONE);
        // The member rows stay hidden until refreshLoginState picks which one to show.
        memberLayout.setVisibility(View.GONE);

        // View.post runs the login check later on the UI thread, after onCreate has finished
        // setting up the views.
        nonmemberLayout.post(() -> refreshOnLayout());
        // Returning true from the touch listener consumes the event, so the NestedScrollView does
        // not scroll while a brand page is being dragged.
        scrollView.setOnTouchListener((v, event) -> shouldBlockTouch(v, event));
    }

    /**
     * Scans menuGrades in order and stops at the first matching key. An empty menuGrades list
     * gives false.
     */
    private boolean hasGrade(String gradeKey) {
        boolean hasGrade = false;

        for (int index = 0; index < menuGrades.size(); index++) {
            if (menuGrades.get(index).key.equals(gradeKey)) {
                hasGrade = true;
                break;
            }
        }

        return hasGrade;
    }

    /**
     * Maps a page index (0 to n-1) to that page's brand items. It is filled in onCreate before the
     * adapter is set.
     */
    private Map<Integer, List<LinkItem>> brandPages = new HashMap<>();
    private BrandPagerAdapter brandAdapter;
    private boolean brandDragging;

    /**
     * Creates one R1CategoryBrandFragment per entry in brandPages, so the page count always equals
     * the map size.
     */
    private class BrandPagerAdapter extends FragmentStateAdapter {
		public BrandPagerAdapter(@NonNull FragmentActivity fragment) {
			super(fragment);
		}
        @Override
        public Fragment createFragment(int position) {
            return R1CategoryBrandFragment.newInstance(brandPages.get(position));
        }
        @Override
        public int getItemCount() {
            return brandPages.size();
        }
    }

    /**
     * Exceptions from unbind, such as the IllegalStateException the binding throws on a second
     * unbind, are ignored so that super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            unbinder.unbind();
        } catch (Exception x) { }
        super.onDestroy();
    }

    /**
     * Bound to the categoryClose view by the generated binding.
     */
    @OnClick void onClose() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the slide animation that the forward navigation methods use.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Request code 101 is the value onActivityResult checks before it refreshes the login state.
     */
    @OnClick void showLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
        startActivityForResult(intent, 101);

        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
    @OnClick void moveToAllBrands() {
        Intent intent = new Intent(context, GnbActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing GnbActivity on the back stack and delivers
        // the "bestBrand" key to it. This screen then finishes, so back navigation skips it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sCategoryMovePageKey", "bestBrand");
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
    @OnClick void moveToMyPage() {
        Intent intent = new Intent(context, MyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK reply to request 101 triggers a new login check. All other results go
        // straight to the superclass.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            refreshLoginState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshOnLayout() {
        refreshLoginState();
    }

    /**
     * The view and event are ignored; the result depends only on whether the brand pager is being
     * dragged.
     */
    private boolean shouldBlockTouch(View v, MotionEvent event) {
        return brandDragging;
    }

    // 비로그인 고객 판별 로직
    private void refreshLoginState() {
        // There are three outcomes. A guest sees only the nonmember banner. A logged-in user sees
        // the member row, and categoryMy too if the stored name decrypts without an exception. A
        // failed check hides all three views.
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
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
                    String sCipherName = PrefsUtils.getStringPref(context, "sAutoLoginName");
                    String sPlainName = SessionManager.decryptValue(context, sCipherName);
                    // A null or empty decrypted name becomes "" so the name view is cleared rather
                    // than given null.
                    if (TextUtils.isEmpty(sPlainName)) sPlainName = "";

                    member.setText(sPlainName);
                    categoryMy.setVisibility(View.VISIBLE);
                } catch (Exception x) {
                    AppLog.warnAndReport(x.getMessage());
                }
            }

            @Override
            public void onFailure() {
                nonmemberLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                categoryMy.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onSessionCleared() {
    }

    /**
     * Shared by the category and service adapters.
     */
    private CategoryMenuAdapter.OnCategorySelectedListener menuClickListener = (menuItem) -> {
        handleMenuClick(menuItem);
    };

    /**
     * An empty key is ignored. Keys listed in menuGrades go to a product list (gradeSale,
     * weather), to ReportActivity (report) or to GnbActivity with the key. Other keys go to a
     * product list (SCRATCH, lowstock), to MySizeActivity (size) or to a support web page. Each
     * path that starts a screen also finishes this activity.
     */
    private void handleMenuClick(LinkItem menuItem) {
        if (TextUtils.isEmpty(menuItem.getKey()) == false) {
            if (hasGrade(menuItem.getKey())) {
                Intent intent;
                if ("gradeSale".equals(menuItem.getKey())) {
                    intent = ActivityIntents.productListBuilder(context)
                        .setClearTop(true)
                        .setTitle(menuItem.getName()).setUrl(menuItem.getLink())
                        .build();
                } else if ("weather".equals(menuItem.getKey())) {
                    intent = ActivityIntents.productListBuilder(context)
                        .setClearTop(true)
                        .setTitle(menuItem.getName()).setUrl(menuItem.getLink())
                        .build();
                } else if ("report".equals(menuItem.getKey())) {
                    String url = menuItem.getLink();
                    // A link not starting with "http", which also covers "https", is treated as
                    // relative. For example, "/report" becomes UrlConfig.baseUrl + "/report".
                    if (!url.startsWith("http")) {
                        url = UrlConfig.baseUrl + menuItem.getLink();
                    }
                    intent = new Intent(context, ReportActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sSupportTitle", menuItem.getName());
                    intent.putExtra("sSupportRequestUrl", url);
                } else {
                    intent = new Intent(context, GnbActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sCategoryMovePageKey", menuItem.getKey());
                }
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } else if ("SCRATCH".equalsIgnoreCase(menuItem.getKey()) || "lowstock".equalsIgnoreCase(menuItem.getKey())) {
                startActivity(ActivityIntents.productListBuilder(context)
                    .setClearTop(true)
                    .setTitle(menuItem.getName()).setUrl(menuItem.getLink())
                    .build());
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } else {
                // A menu item with an empty link does nothing, and the activity stays open.
                if (!TextUtils.isEmpty(menuItem.getLink())) {
                    String url = menuItem.getLink();
                    if (!url.startsWith("http")) {
                        url = UrlConfig.baseUrl + menuItem.getLink();
                    }
                    Intent intent;
                    // 나의 사이즈
                    if ("size".equalsIgnoreCase(menuItem.getKey())) {
                        intent = new Intent(context, MySizeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 10700);
                    } else {
                        // The base-URL-resolved link is passed to the support web screen.
                        intent = ActivityIntents.supportWebBuilder(context)
                            .setClearTop(true)
                            .setTitle(menuItem.getName()).setUrl(url)
                            .build();
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
        }
    };
}
